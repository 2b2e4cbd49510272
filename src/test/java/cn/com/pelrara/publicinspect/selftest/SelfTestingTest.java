/*
 * Opens the self-test screen from the system settings entry of the more tab and returns its
 * visible texts. One test runs it with the StandIns services up and expects the network and server
 * rows to report success. The other stops the services first and expects the server rows to report
 * failure.
 */
package cn.com.pelrara.publicinspect.selftest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;
import cn.com.pelrara.publicinspect.util.config.SettingsScreens;

@RunWith(RobolectricTestRunner.class)
public class SelfTestingTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	/**
	 * When serverUp is false, the services are stopped before the click, so the self-test runs
	 * with nothing listening. tearDown then calls stop() a second time.
	 */
	private List<String> selfTest(boolean serverUp) throws Exception {
		Start.Screen screen = SettingsScreens.main(standIns);
		SettingsScreens.openMoreTab(screen, "系统设置");
		if (!serverUp)
			standIns.stop();
		screen.find("config_item_selftesting_rlt").performClick();
		// Allows 1500 ms for the self-test to finish before the screen's texts are collected.
		screen.settle(1500);
		assertEquals(SelfTestingActivity.class, screen.activity.getClass());
		return screen.texts();
	}

	@Test
	public void theNetworkAndTheServerAreReachable() throws Exception {
		List<String> texts = selfTest(true);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("网络状况", "Acme服务器", "已连接")));
		// A status value is read as the text that directly follows its label in screen order. If
		// the label is missing, indexOf returns -1 and the value at index 0 is compared instead.
		assertEquals(texts.toString(), "正常", texts.get(texts.indexOf("服务器连接:") + 1));
		assertTrue(texts.toString(), !texts.contains("异常"));
		assertTrue(texts.toString(), texts.contains("WIFI"));
	}

	@Test
	public void anUnreachableServerFails() throws Exception {
		List<String> texts = selfTest(false);
		assertEquals(texts.toString(), "IO错误", texts.get(texts.indexOf("服务器连接:") + 1));
		assertEquals(texts.toString(), "异常", texts.get(texts.indexOf("Acme服务器") + 1));
	}
}
