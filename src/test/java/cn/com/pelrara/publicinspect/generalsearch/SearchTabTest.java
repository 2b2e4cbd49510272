package cn.com.pelrara.publicinspect.generalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		// the sample city's search tab: its sections and the content configuration's entries
		Start.sampleCity(standIns.data);
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	@Test
	public void theSearchTabShowsTheCitysSectionsAndTheirEntries() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		((MainActivity) screen.activity).switchTab(1);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		screen.settle(1500);

		List<String> texts = screen.texts();
		// the nearby entries of the city's content configuration, counted around the chosen point
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("周边查询", "城管机关（0）", "城管案件（0）",
				"我的爆料", "热点标注（0）", "便民电话", "法律法规", "单位电话", "办事指南", "便民服务")));
		assertTrue(standIns.inspector.calls().contains("getContentConfig"));

		// the sections run past the 320x480 screen: scrolled to the end, the last one shows
		screen.find("general_search_parent_new").scrollTo(0, 100000);
		screen.settle(300);
		java.util.ArrayList<android.view.View> last = new java.util.ArrayList<android.view.View>();
		screen.activity.getWindow().getDecorView().findViewsWithText(last, "便民服务", android.view.View.FIND_VIEWS_WITH_TEXT);
		assertTrue(last.get(0).getGlobalVisibleRect(new android.graphics.Rect()));
	}

	/** 便民电话: its header lists the section's entries, and an entry (there or in the section) dials its number. */
	@Test
	public void theHotlinesHeaderListsTheEntriesAndAnEntryDials() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		screen.step("tap:发现");
		screen.step("tap:便民电话");
		assertEquals(cn.com.pelrara.publicinspect.searchitemlist.SearchItemListActivity.class, screen.activity.getClass());
		assertEquals(java.util.Arrays.asList("市民热线"), screen.texts());
		screen.step("row:市民热线");
		screen.step("back");
		screen.step("tap:市民热线");
		assertEquals(2, screen.outside.size());
		for (android.content.Intent dial : screen.outside)
			assertEquals(android.content.Intent.ACTION_DIAL + " tel://12319", dial.getAction() + " " + dial.getData());
	}
}
