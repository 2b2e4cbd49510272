/*
 * Drives the app from its first screen against servers from StandIns, with the sample city and a
 * city named 另一市 added before each test. The first test follows a city choice, a login from 我, a
 * consultation report and the case list, then checks the case the server stored. The second makes
 * getCityInfo fail and expects the choice screen to stay with a toast. tearDown clears the
 * settleMillis property so it does not carry into later tests.
 */
package cn.com.pelrara.publicinspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.home.ChooseCityActivity;
import cn.com.pelrara.publicinspect.stubs.InspectorServer;
import cn.com.pelrara.publicinspect.stubs.ReportFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class StartToMainTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		standIns.data.addCity("a1b2c3", "另一市");
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
		System.clearProperty("settleMillis");
	}

	/** The README's walk: the city choice, a login from 我, a report, then the case in 我的爆料. */
	@Test
	public void aCaseReportedFromTheStartIsListedInMyCases() throws Exception {
		Start.sampleAccount(standIns.data);
		Start.samplePlace(standIns.data.cities.get(0));
		System.setProperty("settleMillis", "1500");
		Start.Screen screen = Start.Screen.launch();
		assertEquals(ChooseCityActivity.class, screen.activity.getClass());
		List<String> choice = screen.texts();
		assertTrue(choice.toString(), choice.contains("示例市") && choice.contains("另一市"));

		// Picking row 3 of the city list must open MainActivity with its five tabs.
		screen.step("item:choose_city_list=3");
		assertEquals(MainActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("首页", "发现", "我的爆料", "我", "更多")));
		// Each step is kind:target=value. These tap 我 and 登录, type phone and password into their
		// fields, then click the login button.
		for (String step : "tap:我,tap:登录,type:login_phone=13700000001,type:login_password=123456,click:login_login_btn".split(","))
			screen.step(step);
		// back on the 我 tab, which shows the user; the IM service started again is online with them
		assertTrue(screen.texts().toString(), screen.texts().contains("示例用户"));
		// Polls for up to 15 seconds until the IM server lists the phone number as online.
		assertTrue(cn.com.pelrara.publicinspect.im.ImConnectionTest.waitFor(screen, 15000, () -> standIns.im.online.containsKey("13700000001")));

		screen.step("tap:我的爆料");
		screen.step("click:case_list_title_right_btn");
		// the report choices, each with the hint of the city's strings
		assertTrue(screen.texts().toString(), screen.texts().contains("描述您要咨询的问题"));
		// The report is sent as a 咨询; the two dialog steps confirm with 确定, and back returns to
		// the list.
		for (String step : "tap:咨询,type:report_desc=请问垃圾分类投放时间,click:report_btn,dialog:确定,dialog:确定,back".split(","))
			screen.step(step);

		// The stored case must carry the typed text, the logged-in phone and the sample address,
		// and the list must show it.
		ReportFunctions.Case c = ReportFunctions.of(standIns.data).cases.get(0);
		assertEquals("请问垃圾分类投放时间", c.content);
		assertEquals("13700000001", c.cellPhone);
		assertEquals("示例市中心区解放路12号", c.address);
		assertEquals(MainActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("请问垃圾分类投放时间"));
	}

	@Test
	public void aServerErrorOnTheCityConfigKeepsTheChoiceAndSaysSo() throws Exception {
		// failNext makes only the next getCityInfo call answer with error code 1.
		standIns.inspector.failNext.put("getCityInfo", new InspectorServer.ServiceError(1, "没有该城市的配置信息"));
		Start.Screen screen = Start.Screen.launch();

		screen.step("item:choose_city_list=3");

		assertEquals(ChooseCityActivity.class, screen.activity.getClass());
		assertEquals("获取城市配置信息失败，请稍候重试！", ShadowToast.getTextOfLatestToast());
		// Fails only if the tab items are set while the choice screen is finishing.
		assertFalse(MainActivity.tabItems != null && screen.activity.isFinishing());
	}
}
