package cn.com.pelrara.publicinspect.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.report.ReportActivity;
import cn.com.pelrara.publicinspect.stubs.HomeFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The home tab's grid and the screens that its panels open. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
	private StandIns standIns;
	private HomeFunctions home;

	@Before
	public void setUp() throws Exception {
		MainActivity.tabItems = null;
		MainActivity.extraMap = null;
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		home = HomeFunctions.of(standIns.data);
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	/** The home tab after the city choice. */
	private Start.Screen homeTab() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		assertEquals(MainActivity.class, screen.activity.getClass());
		return screen;
	}

	@Test
	public void aCellOfTheHomeGridOpensItsScreen() throws Exception {
		Start.Screen screen = homeTab();
		assertTrue(screen.texts().toString(), screen.texts().contains("有奖爆料"));

		screen.step("tap:有奖爆料");

		assertEquals(ReportActivity.class, screen.activity.getClass());
	}
}
