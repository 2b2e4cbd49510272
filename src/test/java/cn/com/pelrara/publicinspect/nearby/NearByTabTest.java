package cn.com.pelrara.publicinspect.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.webkit.WebView;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.classification.WebViewActivity;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class NearByTabTest {
	/**
	 * Started anew in setUp and stopped in tearDown; tests reach the seeded configuration through
	 * standIns.data.
	 */
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		// A system property lives for the whole JVM, so tearDown clears it to keep it from
		// reaching other test classes.
		System.setProperty("settleMillis", "1500");
		// the sample city's configuration names the nearby and classification tabs
		Start.sampleCity(standIns.data);
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("settleMillis");
		standIns.stop();
	}

	/**
	 * Launches the app, picks entry 3 of the city list, then switches MainActivity to the tab
	 * whose name equals name. The position comes from walking the static MainActivity.tabItems
	 * from 0. If no item has that name, the loop runs past the end and get throws, so callers must
	 * pass the label exactly as configured.
	 */
	private Start.Screen tab(String name) throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		int position = 0;
		while (!((cn.com.pelrara.publicinspect.BackButtonType) MainActivity.tabItems.get(position)).getName().equals(name))
			position++;
		((MainActivity) screen.activity).switchTab(position);
		// Gives the new tab time to load its content before the caller inspects it.
		screen.settle(1500);
		return screen;
	}

	/** The nearby tab shows its tiles and categories; a tile opens its page in the web view. */
	@Test
	public void theNearbyTabShowsTilesAndCategoriesAndATileOpensItsPage() throws Exception {
		Start.Screen screen = tab("周边");
		// The message is the full list of texts on screen, so a failure shows what the tab did
		// display.
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("团购", "订酒店", "购物",
				"酒店", "小吃快餐", "快捷酒店", "招待所")));

		// A tile is tapped by its label; it must move to WebViewActivity, keep the tile's title
		// and load a page.
		screen.step("tap:订酒店");
		assertEquals(WebViewActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().contains("订酒店"));
		// Only a path piece of the URL is checked, so the host and the rest of the address may
		// differ.
		assertTrue(Shadows.shadowOf((WebView) screen.find("webView")).getLastLoadedUrl().contains("/c/60/"));
	}

	/** The classification tab: a category fills the function list; a web function opens its page, one in development says so. */
	@Test
	public void aClassificationCategoryListsItsFunctions() throws Exception {
		Start.Screen screen = tab("分类服务");
		// Category row 3 must list two site entries; rows 1 and 2 are then used for a function in
		// development and a web function.
		screen.step("item:classify_main_list=3");
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("天圆网", "大江网")));
		screen.step("item:classify_main_list=1");
		screen.step("item:classify_sub_list=1");
		// A function in development gives only this toast and the screen stays put, which is why
		// the next steps can still use classify_main_list without going back.
		assertEquals("努力研发中，敬请期待", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		screen.step("item:classify_main_list=2");
		screen.step("item:classify_sub_list=1");
		assertEquals(WebViewActivity.class, screen.activity.getClass());
		// Unlike the nearby tile, the whole URL is compared here.
		assertEquals("http://m.58.com/nc/pinche/", Shadows.shadowOf((WebView) screen.find("webView")).getLastLoadedUrl());
	}

	/** The category menu, closed by a category tap, opens again when dragged slowly past half its width. */
	@Test
	public void theCategoryMenuOpensWhenDraggedPastHalfItsWidth() throws Exception {
		Start.Screen screen = tab("分类服务");
		screen.step("item:classify_main_list=3");
		cn.com.pelrara.publicinspect.widget.SlideListView menu = (cn.com.pelrara.publicinspect.widget.SlideListView) screen.find("slide_menu");
		// A category tap closes the menu, and settle lets that scroll finish before the check.
		settle(menu);
		assertTrue(menu.isMainScreenShowing());

		// The pointer goes down at x 10 and moves by a third of the first child's width, held
		// there until the up. With a 300-pixel child, third is 100 and the pointer ends at x 110.
		// The one-second gaps between events keep the drag slow.
		int third = menu.getChildAt(0).getWidth() / 3;
		menu.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 50, 0));
		menu.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1000, android.view.MotionEvent.ACTION_MOVE, 10 + third, 50, 0));
		menu.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 2000, android.view.MotionEvent.ACTION_MOVE, 10 + third, 50, 0));
		menu.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 3000, android.view.MotionEvent.ACTION_UP, 10 + third, 50, 0));
		settle(menu);
		// Scroll 0 with the main screen hidden is the open-menu state this test expects.
		assertEquals(0, menu.getScrollX());
		assertTrue(!menu.isMainScreenShowing());
	}

	/**
	 * Advances the Robolectric clock by 2 s three times and calls computeScroll after each step,
	 * so a running scroll reaches its end without real waiting.
	 */
	private static void settle(android.view.View menu) {
		for (int i = 0; i < 3; i++) {
			org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
			menu.computeScroll();
		}
	}

	/** 市民参与's report items open the form of their own kind and title, without the fields of the other pages, and file their own item. */
	@Test
	public void eachCitizenReportItemOpensItsOwnForm() throws Exception {
		Start.Screen screen = tab("分类服务");
		screen.step("item:classify_main_list=0");
		// Each row holds the item's label, a piece of the description hint its form shows, and the
		// item extra its intent must carry.
		String[][] items = { { "问题上报", "至少添加一张", "1" }, { "我要投诉", "投诉对象", "2" }, { "我要咨询", "您要咨询的问题", "3" } };
		for (String[] item : items) {
			screen.step("tap:" + item[0]);
			assertTrue(item[0], ((android.widget.TextView) screen.find("report_desc")).getHint().toString().contains(item[1]));
			assertEquals(item[0], ((android.widget.TextView) screen.find("report_title_txt")).getText().toString());
			assertEquals(Integer.parseInt(item[2]), screen.activity.getIntent().getIntExtra("item", 0));
			// The contact phone and parking fields belong to other pages and must stay hidden on
			// all three forms.
			assertEquals(android.view.View.GONE, screen.find("contact_phone_layout").getVisibility());
			assertEquals(android.view.View.GONE, screen.find("tingche").getVisibility());
			// Going back to the item list lets the next loop pass tap its item.
			screen.step("back");
		}
	}
}
