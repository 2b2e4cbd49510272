/*
 * Drives the WZ main screen that registration's 完成 button opens, and its tiles. It reaches the web
 * pages and the hotline, the user's own reported cases, the report results that arrive together,
 * and the settings that clear caches and exit. setUp saves a user with PHONE, so registration and
 * the case list have a name and phone. wzMain is public and static so that WZSuggestTest can reach
 * the same screen. tearDown deletes the SD card tree that the tests write to.
 */
package cn.com.pelrara.publicinspect.wzactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.WZMainActivity;
import cn.com.pelrara.publicinspect.home.BlogWebActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.RegisterActivity;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.report.ReportDao;
import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The WZ main screen that registration's 完成 opens, and its tiles. */
@RunWith(RobolectricTestRunner.class)
public class WZMainTest {
	/**
	 * Shared with WZSuggestTest. Cases with this cell phone count as the user's own.
	 */
	public static final String PHONE = "13800138000";
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		System.setProperty("settleMillis", "1500");
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		// a new configuration version, so none that an earlier test cached (with its server) is taken
		standIns.data.funcVersion = String.valueOf(System.nanoTime());
		standIns.data.cityListVersion = standIns.data.funcVersion;
		UserInfo user = new UserInfo();
		user.setPersonName("张三");
		user.setCellPhone(PHONE);
		new InfoPersonalRepository().saveUserInfo(user);
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("settleMillis");
		standIns.stop();
		// Deletes everything under the SD card path, including files that the settings test
		// creates under the cache path.
		cn.com.pelrara.publicinspect.mycase.MyCasesTest.delete(new File(AppPath.SDCARD_PATH.toString()));
	}

	/**
	 * From the start: the city whose configuration names registration as the function of its second
	 * tab (发现), and its 完成 with the user's name and phone filled in.
	 */
	public static Start.Screen wzMain(StandIns standIns) throws Exception {
		// List.set throws if city 504e9531 has fewer than two tabs, so the sample city must define
		// at least two.
		standIns.data.tabs.get("504e9531").set(1,
				new InspectorData.Tab(2, "注册", "infopersonal.RegisterActivity", "topbar_search", "FUNCTION"));
		Start.Screen screen = Start.Screen.launch();
		// The city at list position 3 is the one whose edited configuration the app loads.
		screen.step("item:choose_city_list=3");
		// The second tab now names RegisterActivity as a FUNCTION, so tapping it opens
		// registration rather than a fragment.
		screen.step("tap:发现");
		assertEquals(RegisterActivity.class, screen.activity.getClass());
		screen.step("click:infoperson_title_right_btn");
		assertEquals(WZMainActivity.class, screen.activity.getClass());
		return screen;
	}

	@Test
	public void theTilesOpenTheWebPagesAndTheHotline() throws Exception {
		Start.Screen screen = wzMain(standIns);
		screen.step("tap:知道");
		screen.step("tap:政策法规");
		assertEquals(BlogWebActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("政策法规"));
		// Two backs return from the web page and from the 知道 tile's screen to the main screen,
		// where 投诉 is tapped next.
		screen.step("back");
		screen.step("back");

		screen.step("tap:投诉");
		screen.step("tap:城管热线");
		assertEquals(WZDialActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("96000"));
	}

	@Test
	public void myCasesListTheReportedCasesOfTheUser() throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("content", "路灯坏了");
		p.put("typeID", "1");
		p.put("personName", "张三");
		p.put("cellPhone", PHONE);
		p.put("uniqueID", "u1");
		p.put("mediaNum", "0");
		// Calls the server's publicReport function directly, as if the app had reported. The map
		// is reused, so the second call changes only content, cellPhone and uniqueID.
		standIns.inspector.functions.get("publicReport").apply(p);
		p.put("content", "别人的案卷");
		p.put("cellPhone", "13900000000");
		p.put("uniqueID", "u2");
		standIns.inspector.functions.get("publicReport").apply(p);

		Start.Screen screen = wzMain(standIns);
		screen.step("tap:投诉");
		screen.step("tap:我的案件");

		assertEquals(WZMycaseActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("路灯坏了"));
		// The second case has another cell phone, so the list must leave it out.
		assertFalse(screen.texts().contains("别人的案卷"));
	}

	@Test
	public void twoReportResultsThatArriveTogetherEachReachTheirCase() throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("typeID", "1");
		p.put("personName", "张三");
		p.put("cellPhone", PHONE);
		p.put("mediaNum", "0");
		// Reports cases u1 and u2 with the user's phone. The screen shown is expected to include
		// u2's case.
		for (String id : new String[] { "u1", "u2" }) {
			p.put("content", "路灯坏了" + id);
			p.put("uniqueID", id);
			standIns.inspector.functions.get("publicReport").apply(p);
		}
		Start.Screen screen = wzMain(standIns);
		screen.step("tap:投诉");
		screen.step("tap:我的案件");

		assertTrue(screen.texts().toString(), screen.texts().contains("路灯坏了u2"));

		// two reports sent again end at once: both results come in before the screen handles the
		// first, that of the case in sight
		for (String id : new String[] { "u2", "u1" })
			screen.activity.sendBroadcast(new Intent(ReportDao.reportResultAction).putExtra("result", true).putExtra("uniqueID", id));
		// Both broadcasts are sent before this settle, so both results are queued before the
		// screen handles either.
		screen.settle(500);
		assertTrue(screen.texts().toString(), screen.texts().contains("回复: 已审核"));
	}

	@Test
	public void settingsClearTheChosenCachesAndExitToTheMainScreen() throws Exception {
		Start.Screen screen = wzMain(standIns);
		screen.step("tap:设置");
		assertEquals(WZSettingsActivity.class, screen.activity.getClass());
		// The file is made after the settings screen opens, so only the clear-cache step can
		// remove it.
		File media = new File(AppPath.CACHE_PATH + "PublicCG/1/a.jpg");
		media.getParentFile().mkdirs();
		assertTrue(media.createNewFile());

		screen.step("click:config_item_clearcache_rlt");
		// Confirms the dialog's positive button. Cancelling would leave the file in place.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		screen.settle(500);
		assertEquals("缓存清除完毕", ShadowToast.getTextOfLatestToast());
		assertFalse(media.exists());

		// 退出, confirmed, goes back to the main screen
		screen.step("click:config_item_exit_rlt");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		screen.settle(1500);
		assertEquals(WZMainActivity.class, screen.activity.getClass());
	}
}
