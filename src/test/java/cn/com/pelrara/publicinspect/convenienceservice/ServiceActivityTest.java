/*
 * Checks that a FUNCTION tab naming convenienceservice.ServiceActivity opens that screen from 发现,
 * with 返回 and 便民服务 shown. Its 搜索 must lead to ServerListActivity with ServerListMode.mode set to
 * 1. setUp gives funcVersion and cityListVersion one fresh shared value. tearDown clears
 * settleMillis and resets the static mode, so neither leaks into other tests.
 */
package cn.com.pelrara.publicinspect.convenienceservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.serverprovider.ServerListActivity;
import cn.com.pelrara.publicinspect.serverprovider.ServerListMode;
import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The convenience service screen, opened as the function that the city's configuration names. */
@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		System.setProperty("settleMillis", "1500");
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		// System.nanoTime gives a value no earlier run used.
		standIns.data.funcVersion = String.valueOf(System.nanoTime());
		standIns.data.cityListVersion = standIns.data.funcVersion;
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("settleMillis");
		// mode is static, so a value set by this test would otherwise stay for later tests.
		ServerListMode.mode = 0;
		standIns.stop();
	}

	@Test
	public void itsSearchOpensTheServiceProviders() throws Exception {
		standIns.data.tabs.get("504e9531").set(1,
				new InspectorData.Tab(2, "便民服务", "convenienceservice.ServiceActivity", "topbar_search", "FUNCTION"));
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		screen.step("tap:发现");
		assertEquals(ServiceActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("返回", "便民服务")));

		screen.step("tap:搜索");
		assertEquals(ServerListActivity.class, screen.activity.getClass());
		// the list opens in the mode whose types lead to the places of a service
		assertEquals(1, ServerListMode.mode);
	}
}
