/*
 * Tests the settings page opened from the bottom bar's more list: its rows, clearing the cache
 * with all or some rows ticked, exiting, and the help and about pages. Each test builds the main
 * screen through SettingsScreens, and tearDown stops the servers.
 */
package cn.com.pelrara.publicinspect.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class ConfigFragmentTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	@Test
	public void theLastTabShowsTheSettings() throws Exception {
		Start.Screen screen = SettingsScreens.main(standIns);
		SettingsScreens.openMoreTab(screen, "系统设置");
		List<String> texts = screen.texts();
		// The settings page shows its title and an exit row named after the app.
		assertTrue(texts.toString(), texts.contains("系统设置") && texts.contains("退出" + AppConfig.getAppName()));
		assertEquals(MainActivity.class, screen.activity.getClass());
	}

	/**
	 * Creates parent folders and writes 2048 zero bytes, so each cache row has a real file to
	 * measure and delete.
	 */
	private static File file(String path) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[2048]);
		out.close();
		return f;
	}

	@Test
	public void clearingTheCacheDeletesTheChosenFilesAndExitEndsTheProgram() throws Exception {
		Start.Screen screen = SettingsScreens.main(standIns);
		SettingsScreens.openMoreTab(screen, "系统设置");
		File caseMedia = file(AppPath.CACHE_PATH + "PublicCG/1/a.jpg");
		File law = file(AppPath.ROOT_PATH + "temp/law.db");
		screen.find("config_item_clearcache_rlt").performClick();
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.ListView list = dialog.getListView();
		// The last dialog row is the law data; 2048 bytes divided by 1048576 is about 0.002 MB,
		// which shows as 0.00MB.
		assertEquals("法律法规数据(0.00MB)", list.getAdapter().getItem(list.getCount() - 1).toString());
		dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		screen.settle(500);
		// Confirming with the default ticks deletes both the case media and the law file.
		assertFalse(caseMedia.exists() || law.exists());
		assertEquals("缓存清除完毕", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// 退出
		screen.find("config_item_exit_rlt").performClick();
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
				.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		// The main screen is held before settling, so finishing is checked on the screen that
		// showed the exit dialog.
		MainActivity main = (MainActivity) screen.activity;
		screen.settle(1500);
		assertTrue(main.isFinishing());
	}

	/** A row left unticked keeps its files: the news pictures go, the law data stays. */
	@Test
	public void anUntickedCacheRowKeepsItsFiles() throws Exception {
		Start.Screen screen = SettingsScreens.main(standIns);
		SettingsScreens.openMoreTab(screen, "系统设置");
		File news = file(AppPath.CACHE_VIEWSIMAGE + "n.jpg");
		File law = file(AppPath.ROOT_PATH + "temp/law.db");
		screen.find("config_item_clearcache_rlt").performClick();
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.ListView list = dialog.getListView();
		// The second to last row is the news media and the last row the law data; the click below
		// relies on that order.
		assertTrue(list.getAdapter().getItem(list.getCount() - 2).toString().startsWith("新闻多媒体"));
		// Idling lets the rows be laid out with their ticks before one is clicked.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the rows are laid out with their ticks
		// Clicking the last row unticks the law data, so only the ticked news pictures are
		// deleted.
		list.performItemClick(null, list.getCount() - 1, 0);
		dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		screen.settle(500);
		assertFalse(news.exists());
		assertTrue(law.exists());
	}

	@Test
	public void helpAndAboutOpenFromTheSettings() throws Exception {
		Start.Screen screen = SettingsScreens.main(standIns);
		SettingsScreens.openMoreTab(screen, "系统设置");
		SettingsScreens.tap(screen, "关于" + AppConfig.getAppName());
		assertEquals(cn.com.pelrara.publicinspect.help.HelpActivity.class, screen.activity.getClass());
		// the help page that the app unpacks from its help.zip
		android.webkit.WebView page = (android.webkit.WebView) screen.activity.findViewById(cn.com.pelrara.publicinspect.R.id.help_wvContent);
		// The help WebView loads FILE_HELP from disk, and that file must contain the help title.
		assertEquals("file://" + AppPath.FILE_HELP, org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File(AppPath.FILE_HELP.toString()).toPath()), "UTF-8").contains("系统帮助"));
		// Finishing the help screen returns to the settings before the about row is tapped.
		screen.activity.finish();
		screen.settle(500);
		SettingsScreens.tap(screen, "关于");
		List<String> texts = screen.texts();
		// The about page replaces the settings page in the same screen, so 清除缓存 is gone until back
		// is pressed.
		assertTrue(texts.toString(), texts.contains("关于") && texts.contains("市民通") && !texts.contains("清除缓存"));
		// back to the settings, whose page is shown again
		screen.step("back");
		assertTrue(screen.texts().toString(), screen.texts().contains("清除缓存"));
	}
}
