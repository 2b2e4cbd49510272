package cn.com.pelrara.publicinspect.law;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.pelrara.publicinspect.DatabaseHelper2;
import cn.com.pelrara.publicinspect.InfoTestBase;
import cn.com.pelrara.publicinspect.stubs.Start;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

@RunWith(RobolectricTestRunner.class)
public class LawTest extends InfoTestBase {

	@Before
	public void laws() {
		// the app's files as the launcher leaves them (the paths are fixed once per JVM)
		new java.io.File(cn.com.pelrara.publicinspect.AppPath.FILE_DB.toString()).getParentFile().mkdirs();
		cn.com.pelrara.publicinspect.LoginActivity.initAssets();
		DatabaseHelper2.getDatabase().close();
		LawActivity.lawList = null;
		LawActivity.hasLoadedOnline = false;
		LawActivity.isUpdatePrompted = false;
		LawActivity.isSearching = false;
		AppConfig.setCityCode("504e9531");
		// a newer rule set than the one on the phone: the library offers the online data
		SharedPrefTool.setValueArray("SP_NEW_RULE504e9531", new String[] { "APK_VERSION_ID" }, new String[] { "2" });
		info.add("lawType", "LawTypeID", "1", "LawTypeCode", "01", "LawTypeName", "法律", "SeniorID", "0", "LawLevelID", "1");
		info.add("lawType", "LawTypeID", "2", "LawTypeCode", "0101", "LawTypeName", "城市管理", "SeniorID", "1", "LawLevelID", "2");
		info.add("lawType", "LawTypeID", "3", "LawTypeCode", "010101", "LawTypeName", "市容", "SeniorID", "2", "LawLevelID", "3");
		info.add("lawType", "LawTypeID", "4", "LawTypeCode", "01010101", "LawTypeName", "市容环境卫生条例", "SeniorID", "3", "LawLevelID", "4");
		info.add("lawItem", "LawItemID", "40", "LawTypeID", "4", "ArticleCode", "1", "Article", "为了加强城市市容管理，制定本条例。",
				"ClauseCode", "", "Clause", "", "ItemCode", "", "Item", "", "SortOrder", "5");
	}

	/** Accepting the online data loads the law tree from the server, keeps it in the local cache, and a law shows its articles. */
	@Test
	public void onlineLawsAreListedCachedAndRead() throws Exception {
		Start.Screen screen = open(LawActivity.class, new Intent());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		screen.settle(1500);
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("法律", "城市管理", "市容")));
		assertTrue(standIns.inspector.calls().contains("getLawDicTypeList"));
		Cursor cached = DatabaseHelper2.getDatabase().rawQuery("select LawTypeName from LawDicType where LawTypeID = ?", new String[] { "4" });
		assertTrue(cached.moveToNext());
		assertEquals("市容环境卫生条例", cached.getString(0));
		cached.close();

		Start.Screen law = open(LawViewActivity.class, new Intent().putExtra("lawName", "市容环境卫生条例"));
		assertTrue(law.texts().toString(), law.texts().toString().contains("为了加强城市市容管理"));
		assertTrue(lastRequest("getLawDicItemList").contains("<itemID>4</itemID>"));
	}

	/** A search from the library finds the articles holding the words, in the laws of the cache. */
	@Test
	public void searchFindsArticles() throws Exception {
		Start.Screen screen = open(LawActivity.class, new Intent());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		screen.settle(1500);

		screen.step("type:law_menu_search_text=市容管理");
		screen.step("click:law_menu_search_btn");
		assertEquals(LawSearchActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().toString().contains("为了加强城市市容管理"));
	}

	/** A server error on the online load falls back to the empty local cache and says the laws could not be had. */
	@Test
	public void serverErrorFallsBackToTheLocalCache() throws Exception {
		standIns.inspector.failNext.put("getLawDicTypeList", new cn.com.pelrara.publicinspect.stubs.InspectorServer.ServiceError(-1, "服务忙"));
		DatabaseHelper2.getDatabase().execSQL("delete from LawDicType");
		Start.Screen screen = open(LawActivity.class, new Intent());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		screen.settle(1500);
		assertEquals("获取法律法规数据失败！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
