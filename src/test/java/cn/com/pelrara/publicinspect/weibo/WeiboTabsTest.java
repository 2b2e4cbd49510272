/*
 * Checks the two tab fragments that a city's configuration can place at tab index 4. The official
 * weibo tab lists the accounts fetched after publicLogin, and a tap sends a VIEW intent out of the
 * app. The Weixin tab shows a QR panel for the tapped account, and a click on the panel hides it
 * again. setUp sets both configuration versions to a fresh nanoTime value, so the app reloads the
 * tab list edited in each test.
 */
package cn.com.pelrara.publicinspect.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The official weibo tab (the city's accounts from publicLogin) and the Weixin tab that a city configuration names. */
@RunWith(RobolectricTestRunner.class)
public class WeiboTabsTest {
	private StandIns standIns;
	/**
	 * Its code keys the tabs map that each test edits before launch.
	 */
	private InspectorData.City city;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		city = Start.sampleCity(standIns.data);
		standIns.data.funcVersion = String.valueOf(System.nanoTime());
		standIns.data.cityListVersion = standIns.data.funcVersion;
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	@Test
	public void theWeiboTabListsTheCitysAccountsAndOpensOne() throws Exception {
		// The account name must appear as a list item, and its URL must come back as the data of
		// the intent that the tap sends.
		standIns.data.weibo.put("市政府微博", "http://127.0.0.1/weibo/gov");
		// the city's configuration puts the tab where a start after the first keeps it (the
		// program drops the sixth tab then)
		standIns.data.tabs.get(city.code).set(4, new InspectorData.Tab(6, "官方微博", "weibo.WeiboFragment", "topbar_weibo", "FRAGMENT"));
		// Tab edits must be made before launch, because choosing the city is when the
		// configuration is read.
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		// the basic data service fetches the official accounts in the background
		for (int i = 0; i < 40 && !standIns.inspector.calls().contains("publicLogin"); i++)
			screen.settle(250);
		screen.settle(1000);

		((MainActivity) screen.activity).switchTab(4);
		// Runs the main looper ahead so that the work the tab switch posted runs before the texts
		// are read.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		screen.settle(1500);
		assertTrue(screen.texts().toString(), screen.texts().contains("市政府微博"));
		screen.step("tap:市政府微博");
		// The last intent in screen.outside is the one the tap sent to another app.
		Intent opened = screen.outside.get(screen.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://127.0.0.1/weibo/gov", opened.getDataString());
	}

	@Test
	public void theWeixinTabShowsTheQrCodeOfTheAccountTapped() throws Exception {
		standIns.data.tabs.get(city.code).set(4, new InspectorData.Tab(5, "微信公众号", "weibo.WeixinFragment", "topbar_weibo", "FRAGMENT"));
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		((MainActivity) screen.activity).switchTab(4);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		screen.settle(1500);
		assertTrue(screen.texts().toString(), screen.texts().contains("微信服务号") && screen.texts().contains("微信订阅号"));
		// The QR panel starts hidden, is shown by a tap on an account, and is hidden again by a
		// click on the panel itself.
		assertEquals(View.GONE, screen.find("ll_img").getVisibility());

		screen.step("tap:微信订阅号");
		assertEquals(View.VISIBLE, screen.find("ll_img").getVisibility());
		assertTrue(screen.find("iv_qrcode").getBackground() != null);
		screen.find("ll_img").performClick();
		assertEquals(View.GONE, screen.find("ll_img").getVisibility());
	}
}
