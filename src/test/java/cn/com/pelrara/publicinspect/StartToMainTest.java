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
	}

	@Test
	public void choosingACityOfTheServerOpensTheMainScreenWithItsTabs() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		assertEquals(ChooseCityActivity.class, screen.activity.getClass());
		List<String> choice = screen.texts();
		assertTrue(choice.toString(), choice.contains("示例市") && choice.contains("另一市"));

		screen.step("item:choose_city_list=3");

		assertEquals(MainActivity.class, screen.activity.getClass());
		List<String> main = screen.texts();
		assertTrue(main.toString(), main.containsAll(java.util.Arrays.asList("首页", "发现", "我的爆料", "我", "更多")));
		assertTrue(standIns.inspector.calls().containsAll(java.util.Arrays.asList("loginPelrara", "getCityInfo")));
	}

	@Test
	public void aServerErrorOnTheCityConfigKeepsTheChoiceAndSaysSo() throws Exception {
		standIns.inspector.failNext.put("getCityInfo", new InspectorServer.ServiceError(1, "没有该城市的配置信息"));
		Start.Screen screen = Start.Screen.launch();

		screen.step("item:choose_city_list=3");

		assertEquals(ChooseCityActivity.class, screen.activity.getClass());
		assertEquals("获取城市配置信息失败，请稍候重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(MainActivity.tabItems != null && screen.activity.isFinishing());
	}
}
