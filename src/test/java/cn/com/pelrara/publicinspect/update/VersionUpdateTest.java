/*
 * Tests the version check and the update downloads against servers started by StandIns.
 * checkVersion walks from the settings tab to VersionCheckActivity and presses its check button;
 * the tests then compare the version the server offers with the running one, download the file and
 * compare its bytes. Data items go through UpdateBusiness directly, and the progress page is
 * opened on a paused BreakpointDownloader set into UpdateService's static field.
 */
package cn.com.pelrara.publicinspect.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.stubs.MediaServlet;
import cn.com.pelrara.publicinspect.stubs.SettingsFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;
import cn.com.pelrara.publicinspect.util.config.SettingsScreens;
import cn.com.pelrara.publicinspect.util.config.VersionCheckActivity;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
	private StandIns standIns;
	private MediaServlet media;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		media = standIns.media;
		// The update file and both static fields are cleared, so neither a downloaded file nor a
		// download task left by another test is picked up.
		new File(AppPath.getUpdatePath()).delete();
		UpdateService.apkTask = null;
		cn.com.pelrara.publicinspect.BasicDataService.apkUpdate = null;
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	private Start.Screen checkVersion() throws Exception {
		Start.Screen screen = SettingsScreens.main(standIns);
		SettingsScreens.openMoreTab(screen, "系统设置");
		screen.find("config_item_version_rlt").performClick();
		screen.settle(1000);
		assertEquals(VersionCheckActivity.class, screen.activity.getClass());
		// The check button sends the request, and the 1.5 s settle waits for the answer before the
		// texts are read.
		screen.find("vertion_rltCheckVersion").performClick();
		screen.settle(1500);
		return screen;
	}

	@Test
	public void theSamplesNewerVersionIsFoundAndItsFileDownloaded() throws Exception {
		Start.sampleData(standIns);
		// The sample data's file bytes, later compared with what was written to the update path.
		byte[] apk = media.files.get("update/publicinspect.apk");

		Start.Screen screen = checkVersion();
		assertTrue(screen.texts() + " " + standIns.inspector.received, screen.texts().contains("更新版本:1.1"));
		assertTrue(standIns.inspector.calls().contains("getUpdateItemsPelrara"));

		screen.find("vertion_update_button").performClick();
		screen.settle(3000);
		File file = new File(AppPath.getUpdatePath());
		assertTrue(file.getPath(), file.exists());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		// the download screen hands the file to the installer
		android.content.Intent install = screen.outside.get(screen.outside.size() - 1);
		assertEquals(android.net.Uri.fromFile(file), install.getData());
	}

	@Test
	public void theSameVersionSaysNoneIsNewer() throws Exception {
		// An Apk item carrying the running app's own versionName, so the check finds nothing
		// newer.
		SettingsFunctions.of(standIns.data).items.add(new SettingsFunctions.Item("Apk",
				cn.com.pelrara.publicinspect.util.config.AppConfig.versionName, "apk", 4,
				MediaServlet.downloadPath("update/app.apk"), "修复问题"));
		Start.Screen screen = checkVersion();
		assertEquals("当前版本已是最新版本！", ShadowToast.getTextOfLatestToast());
		assertTrue(!screen.texts().toString().contains("更新版本:"));
	}

	/** A data item's file that is not zipped is put under the program's folder, also where none was before. */
	@Test
	public void aDataItemsFileIsPutInPlace() throws Exception {
		byte[] data = "poi".getBytes("UTF-8");
		media.files.put("update/poi.txt", data);
		UpdateItem item = new UpdateItem();
		item.setItemName("poi");
		item.setVersion("2");
		item.setFileType("data");
		item.setDownloadPath(MediaServlet.downloadPath("update/poi.txt"));
		File target = new File(AppPath.ROOT_PATH + "poi.txt");
		// Deleted first, so the item has to be written where no file exists yet.
		target.delete();
		// execute returns true, and the data file lands under ROOT_PATH with the bytes served.
		assertTrue(new UpdateBusiness(org.robolectric.RuntimeEnvironment.getApplication(), item).execute());
		assertArrayEquals(data, Files.readAllBytes(target.toPath()));
	}

	/** Opened on a paused download of a big file, the progress page shows its share and 继续, which resumes it. */
	@Test
	public void aPausedBigDownloadShowsItsShareAndContinues() throws Exception {
		// The stored downloaded size of 30000000 against the intent's 40000000 gives 75%.
		cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool.setValue("SP_APK", "APK_VERSION_DOWNLOAD_SIZE", "30000000");
		// A paused task makes the button read 继续; clicking it must leave the task resumed.
		UpdateService.apkTask = new cn.com.pelrara.publicinspect.BreakpointDownloader();
		UpdateService.apkTask.pause();
		Start.Screen screen = Start.Screen.open(ApkUpdateActivity.class,
				new android.content.Intent().putExtra("apkName", "1.1").putExtra("IntentUpdateSize", 40000000));
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("75%", "继续")));
		screen.step("click:update_stoporcontinue_button");
		assertTrue(!UpdateService.apkTask.isPaused());
	}
}
