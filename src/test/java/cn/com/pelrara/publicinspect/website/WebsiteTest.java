/*
 * Uses Robolectric to check that the service website screen lists only the items of the group it
 * asks the server for. It then checks that an item naming an in-app screen opens the notice list,
 * and that a notice in that list opens its detail. setUp seeds two website items in groups 3 and 4
 * and one notice into the StandIns data. tearDown stops StandIns and clears the settleMillis
 * property.
 */
package cn.com.pelrara.publicinspect.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pelrara.publicinspect.notice.NoticeListActivity;
import cn.com.pelrara.publicinspect.notice.NoticeShowActivity;
import cn.com.pelrara.publicinspect.stubs.InfoFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
	/**
	 * Started fresh in setUp and stopped in tearDown, so no test sees another's server data or
	 * requests.
	 */
	private StandIns standIns;
	private InfoFunctions info;

	@Before
	public void setUp() throws Exception {
		// System properties are JVM-wide, so tearDown clears this value to keep it from reaching
		// later test classes.
		System.setProperty("settleMillis", "1500");
		standIns = StandIns.startAll();
		info = InfoFunctions.of(standIns.data);
		// Item 1's DV names an activity relative to the app package and sits in group 3; item 2's
		// DV is a URL in group 4 and must stay off the list.
		info.add("website", "ID", "1", "RW", "1", "DN", "公告公示", "DV", "notice.NoticeListActivity", "GROUP", "3");
		info.add("website", "ID", "2", "RW", "2", "DN", "生态网站", "DV", "http://127.0.0.1/", "GROUP", "4");
		info.add("notice", "ID", "1", "TITLE", "停水通知", "TIME", "2024-05-01", "AUTHOR", "水务局", "CONTENT", "<p>明日停水</p>");
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
		System.clearProperty("settleMillis");
	}

	/** The service website list of its group opens an in-app screen named by an item: the notices. */
	@Test
	public void serviceWebsitesOpenTheNoticesAndANotice() throws Exception {
		// With type "public" the screen is expected to be titled 便民服务 and to ask for group 3, as
		// the asserts below check.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleServiceWebsiteActivity.class).putExtra("type", "public");
		Start.Screen screen = Start.Screen.open(SimpleServiceWebsiteActivity.class, intent);
		screen.settle(1500);
		List<String> texts = screen.texts();
		assertTrue(texts.toString(), texts.contains("便民服务") && texts.contains("公告公示") && !texts.contains("生态网站"));
		// get(0) is the first request the server received, so the group query must be the screen's
		// first call.
		assertTrue(standIns.inspector.received.get(0).contains("<groupID>3</groupID>"));

		// Only 公告公示 is listed, and its DV names NoticeListActivity, so the tap switches to that
		// in-app screen.
		screen.step("item:list=1");
		assertEquals(NoticeListActivity.class, screen.activity.getClass());
		// the list loads a second after it opens
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		screen.settle(1500);
		assertTrue(screen.texts().toString(), screen.texts().contains("停水通知"));

		screen.step("item:lv_notice=0");
		assertEquals(NoticeShowActivity.class, screen.activity.getClass());
		// The loading text still being shown would mean the detail never replaced it with the
		// notice.
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("停水通知", "水务局")) && !screen.texts().contains("正在加载..."));
	}
}
