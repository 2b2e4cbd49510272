package cn.com.pelrara.publicinspect.law;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.pelrara.publicinspect.DatabaseHelper;
import cn.com.pelrara.publicinspect.InfoTestBase;
import cn.com.pelrara.publicinspect.im.ImConnectionTest;
import cn.com.pelrara.publicinspect.stubs.Start;
import cn.com.pelrara.publicinspect.update.UpdateActivity;

@RunWith(RobolectricTestRunner.class)
public class LawTest extends InfoTestBase {

	@Before
	public void laws() throws Exception {
		Start.sampleCity(standIns.data);
		Start.sampleData(standIns);
	}

	/** The name of a law type in the local cache, or null. */
	private static String cachedName(String lawTypeId) {
		Cursor cached = DatabaseHelper.getDatabase().rawQuery("select LawTypeName from LawDicType where LawTypeID = ?", new String[] { lawTypeId });
		try {
			return cached.moveToNext() ? cached.getString(0) : null;
		} finally {
			cached.close();
		}
	}

	/** From a fresh install, 发现 → 法律法规 offers the laws that the server publishes; the button answers the offer. */
	private Start.Screen openLibrary(int button) throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		screen.step("tap:发现");
		screen.step("tap:法律法规");
		assertEquals(LawActivity.class, screen.activity.getClass());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		screen.settle(1500);
		return screen;
	}

	/** The law tree loads from the server and is kept in the local cache; a law in it shows its articles. */
	@Test
	public void onlineLawsAreListedCachedAndRead() throws Exception {
		Start.Screen screen = openLibrary(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("法律", "城市管理", "市容")));
		assertTrue(standIns.inspector.calls().contains("getLawDicTypeList"));
		assertEquals("市容环境卫生条例", cachedName("4"));

		screen.step("tap:市容");
		screen.step("tap:市容环境卫生条例");
		assertEquals(LawViewActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().toString().contains("为了加强城市市容管理"));
		assertTrue(lastRequest("getLawDicItemList").contains("<itemID>4</itemID>"));
	}

	/**
	 * A search from the library finds the articles holding the words under their law's heading, in the
	 * laws of the cache, and a result opens its law; a search with no hit says so, and the screen rests.
	 */
	@Test
	public void searchFindsArticles() throws Exception {
		Start.Screen screen = openLibrary(DialogInterface.BUTTON_POSITIVE);
		screen.step("type:law_menu_search_text=市容管理");
		screen.step("click:law_menu_search_btn");
		assertEquals(LawSearchActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().toString().contains("为了加强城市市容管理"));
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("市容环境卫生条例", "满足搜索条件的结果：条例1个，款项1项")));

		screen.step("tap:市容环境卫生条例");
		assertEquals(LawViewActivity.class, screen.activity.getClass());
		assertEquals("市容环境卫生条例", screen.activity.getIntent().getStringExtra("lawName"));
		screen.step("back");
		screen.step("type:law_menu_search_text=无此词");
		screen.step("click:law_menu_search_btn");
		assertTrue(screen.texts().toString(), screen.texts().contains("没有找到相关的法律法规"));
		// the keyword box, shown while the soft keyboard takes part of the screen (LawSearchScrollListener), stays,
		// and the screen rests; it goes when the keyboard closes
		LawSearchActivity search = (LawSearchActivity) screen.activity;
		LawResizeLayout resize = (LawResizeLayout) screen.find("law_search_root_layout");
		resize.onSizeChanged(480, 400, 480, 800);
		org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
		for (int i = 0; i < 100 && !looper.isIdle(); i++)
			looper.runOneTask();
		assertTrue(looper.isIdle() && search.keyWordWidget.getVisibility() == android.view.View.VISIBLE);
		resize.onSizeChanged(480, 800, 480, 400);
		looper.idle();
		assertEquals(android.view.View.GONE, search.keyWordWidget.getVisibility());
	}

	/** Declining the online laws, 刷新 offers the published ones; confirmed, their file fills the local tables, which the tree and a law show. */
	@Test
	public void refreshDownloadsTheLawFileIntoTheLocalTables() throws Exception {
		Start.Screen screen = openLibrary(DialogInterface.BUTTON_NEGATIVE);
		screen.step("click:law_menu_refresh_btn");
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否更新法规？", org.robolectric.Shadows.shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(ImConnectionTest.waitFor(screen, 15000, () -> cachedName("4") != null));
		assertEquals("市容环境卫生条例", cachedName("4"));
		assertTrue(standIns.media.received.toString(), standIns.media.received.toString().contains("mediaName=update/Law.sql"));
		// the update screen closes itself on the download's end, which it misses when the download
		// ends before the screen listens (the program's own race, README); the user then closes it
		screen.settle(1500);
		if (screen.activity instanceof UpdateActivity)
			screen.step("click:updatedown_close_btn");
		screen.step("tap:市容");
		screen.step("tap:市容环境卫生条例");
		assertTrue(screen.texts().toString(), screen.texts().toString().contains("为了加强城市市容管理"));
		assertFalse(standIns.inspector.calls().toString(), standIns.inspector.calls().contains("getLawDicTypeList") || standIns.inspector.calls().contains("getLawDicItemList"));
	}

	/** A server error on the online load falls back to the empty local cache and says the laws could not be had. */
	@Test
	public void serverErrorFallsBackToTheLocalCache() throws Exception {
		standIns.inspector.failNext.put("getLawDicTypeList", new cn.com.pelrara.publicinspect.stubs.InspectorServer.ServiceError(-1, "服务忙"));
		openLibrary(DialogInterface.BUTTON_POSITIVE);
		assertEquals("获取法律法规数据失败！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
