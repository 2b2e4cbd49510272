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
		// 设备的部分：一个已连接的Wi-Fi网络
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo wifi = new android.net.NetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, 0, "WIFI", "");
		wifi.setDetailedState(android.net.NetworkInfo.DetailedState.CONNECTED, null, null);
		org.robolectric.shadows.ShadowConnectivityManager shadow = org.robolectric.Shadows.shadowOf(cm);
		shadow.clearAllNetworks();
		shadow.addNetwork(org.robolectric.shadows.ShadowNetwork.newInstance(1), wifi);
		shadow.setActiveNetworkInfo(wifi);
	}

	@After
	public void tearDown() {
		standIns.stop();
	}

	private List<String> selfTest(boolean serverUp) throws Exception {
		Start.Screen screen = SettingsScreens.main(standIns);
		SettingsScreens.openMoreTab(screen, "系统设置");
		if (!serverUp)
			standIns.stop();
		screen.find("config_item_selftesting_rlt").performClick();
		screen.settle(1500);
		assertEquals(SelfTestingActivity.class, screen.activity.getClass());
		return screen.texts();
	}

	@Test
	public void theNetworkAndTheServerAreReachable() throws Exception {
		List<String> texts = selfTest(true);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("网络状况", "Acme服务器", "地方服务器")));
		assertEquals(texts.toString(), 3, Collections.frequency(texts, "正常"));
		assertTrue(texts.toString(), texts.contains("WIFI"));
	}

	@Test
	public void anUnreachableServerFails() throws Exception {
		List<String> texts = selfTest(false);
		assertEquals(texts.toString(), 2, Collections.frequency(texts, "IO错误"));
	}
}
