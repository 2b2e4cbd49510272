package cn.com.pelrara.publicinspect.infopersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.PersonalFunctions;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The credits screen (PersonInfoActivity), the head image and the identity photos. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailTest {
	private Personal personal;

	@Before
	public void setUp() throws Exception {
		personal = new Personal();
	}

	@After
	public void tearDown() throws Exception {
		personal.stop();
	}

	@Test
	public void theNewHomeMenusCreditsScreenShowsTheServersCredits() throws Exception {
		// a city whose home tab is the newer home page, with credit exchange among the personal functions
		List<InspectorData.Tab> tabs = personal.standIns.data.tabs.get("504e9531");
		tabs.set(0, new InspectorData.Tab(1, "首页", "home.HomeNewFragment", "topbar_homepage", "FRAGMENT"));
		tabs.get(3).funcs.add(new String[] { "9", "积分兑换", "0", "markconvert" });
		PersonalFunctions.Account a = personal.account();
		personal.server.addCredit(a, "注册", 100);
		personal.server.addCredit(a, "兑换话费", -40);
		personal.loggedIn(a);
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");

		Personal.click(screen, "积分使用");
		screen.settle(1500);

		assertEquals(PersonInfoActivity.class, screen.activity.getClass());
		List<String> texts = screen.texts();
		// 可用 60, 累计 100, 已兑换 40
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("积分使用", "张三", Personal.PHONE, "60", "100", "40")));
		assertEquals(40, new InfoPersonalRepository().loadUserInfo().getExcMark());
	}
}
