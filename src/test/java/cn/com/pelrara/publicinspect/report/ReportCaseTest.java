package cn.com.pelrara.publicinspect.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.report.util.ReportMediaUtil;
import cn.com.pelrara.publicinspect.report.util.ReportStore;
import cn.com.pelrara.publicinspect.stubs.InspectorServer;
import cn.com.pelrara.publicinspect.stubs.ReportFunctions;
import cn.com.pelrara.publicinspect.stubs.SettingsFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ReportCaseTest {
	private StandIns standIns;
	private ReportFunctions reports;

	@Before
	public void setUp() throws Exception {
		// the device's SD card, where the program keeps its reports until they are sent
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		reports = ReportFunctions.of(standIns.data);
		UserInfo user = new UserInfo();
		user.setPersonName("张三");
		user.setCellPhone("13800138000");
		// The submitted case must carry this phone number, as the first test checks.
		new InfoPersonalRepository().saveUserInfo(user);
		// what the city choice leaves: the home configuration (no report forms of its own), the
		// city and its server
		MainActivity.extraMap = new HashMap();
		AppConfig.setCityCode("504e9531");
		AppConfig.setServerUrl(standIns.inspector.url());
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
		// the program's files (database, caches) stay with the first test's SD card, which later
		// tests would read
		cn.com.pelrara.publicinspect.mycase.MyCasesTest.delete(new File(cn.com.pelrara.publicinspect.AppPath.SDCARD_PATH.toString()));
	}

	/**
	 * Writes a small file in the app's cache folder and returns it. A name ending in .jpg gets an
	 * 8 by 8 JPEG at quality 90, and any other name gets a fixed ten-byte content. A file of the
	 * same name is overwritten.
	 */
	static File file(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		if (name.endsWith(".jpg"))
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		else
			out.write(new byte[] { 'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0 });
		out.close();
		return file;
	}

	/** The report form of the given sheet of ReportHomeActivity (0 爆料, 2 咨询), opened as the my-cases tab opens it. */
	static Start.Screen form(int sheet) throws Exception {
		Start.Screen screen = Start.Screen.open(ReportHomeActivity.class, new Intent());
		((ViewGroup) screen.find("sheet_panel_item")).getChildAt(sheet).performClick();
		screen.settle(1500);
		// Fails in the helper itself if the sheet entry did not open ReportActivity.
		assertEquals(ReportActivity.class, screen.activity.getClass());
		return screen;
	}

	/** The photo picked in the gallery (request 2) and the place chosen on ChooseLocActivity. */
	static void attachPhotoAndPlace(ReportActivity report) throws Exception {
		// Request code 2 is the gallery result; the file name reappears in the stored media paths.
		report.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("20260102030405.jpg"))));
		attachPlace(report);
	}

	static void attachPlace(ReportActivity report) throws Exception {
		report.onActivityResult(ReportMediaUtil.REQUEST_CHOOSE_LOCATION, Activity.RESULT_OK, new Intent()
				.putExtra("latitude", 30.5).putExtra("longtitude", 114.3).putExtra("addressDesc", "解放路12号"));
	}

	/**
	 * Clicks report, confirms with the dialog's positive button, then settles 2.5 s so the sending
	 * completes before any check.
	 */
	static void submit(Start.Screen screen) throws Exception {
		screen.find("report_btn").performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		screen.settle(2500);
	}

	@Test
	public void aReportIsStoredWithItsPhotoVoiceMusicAndPlace() throws Exception {
		// Sheet 2 is the 咨询 form, whose case must get type 3.
		Start.Screen screen = form(2);
		ReportActivity report = (ReportActivity) screen.activity;
		attachPhotoAndPlace(report);
		// the recording that SoundRecorder hands back (request 3)
		report.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("voice.mp3"))));
		// the music that MusicPickerActivity hands back (request 4): id → path
		HashMap<String, String> music = new HashMap<String, String>();
		music.put("7", file("song.mp3").getPath());
		report.onActivityResult(4, Activity.RESULT_OK,
				new Intent().putExtra(cn.com.pelrara.publicinspect.multimedia.MusicPickerActivity.EXTRA_SELECTED_AUDIOS, music));
		screen.step("type:report_desc=路灯坏了");

		submit(screen);

		// Exactly newReport then publicReport; an extra call or another order fails.
		assertEquals(Arrays.asList("newReport", "publicReport"), standIns.inspector.calls());
		ReportFunctions.Case c = reports.cases.get(0);
		assertEquals("路灯坏了", c.content);
		assertEquals(3, c.typeId);
		assertEquals("13800138000", c.cellPhone);
		assertEquals("解放路12号", c.address);
		// The case holds latitude in millionths, so 30.5 becomes 30500000, and dividing by 1E6
		// gives it back within 1E-6.
		assertEquals(30.5, c.latitude / 1E6, 1E-6);
		// Media are kept under PublicReport/<reportId>/ by file name, and the list must come in
		// this order: photo, song, recording.
		assertEquals(Arrays.asList("PublicReport/" + c.reportId + "/20260102030405.jpg",
				"PublicReport/" + c.reportId + "/song.mp3", "PublicReport/" + c.reportId + "/voice.mp3"),
				standIns.media.mediaOf(c.reportId));
		assertTrue(screen.texts().toString(), ShadowAlertDialog.getLatestDialog().isShowing());
		// sent: the local copy is gone
		assertNull(ReportStore.loadRecord(report.reportBO.getUniqueId()));
	}

	@Test
	public void theFormRefusesAnEmptyDescriptionAndAReportWithoutPhoto() throws Exception {
		// The 咨询 form with an empty description is refused first; sheet 0 with a description but
		// no photo is refused next.
		Start.Screen screen = form(2);
		screen.find("report_btn").performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.report_desc_miss),
				ShadowToast.getTextOfLatestToast());

		screen = form(0);
		screen.step("type:report_desc=路灯坏了");
		screen.find("report_btn").performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.report_photo_miss),
				ShadowToast.getTextOfLatestToast());
		assertTrue(standIns.inspector.received.isEmpty());
	}

	@Test
	public void aComplaintOpensItsOwnFormAndGoesWithoutAPhoto() throws Exception {
		// Sheet 1 is the complaint form. Only a place is attached, with no photo, and the case
		// still goes out with type 2.
		Start.Screen screen = form(1);
		attachPlace((ReportActivity) screen.activity);
		screen.step("type:report_desc=夜间施工扰民");

		submit(screen);

		ReportFunctions.Case c = reports.cases.get(0);
		assertEquals("夜间施工扰民", c.content);
		assertEquals(2, c.typeId);
		// the form's reply switch, on as it opens
		String request = standIns.inspector.received.get(standIns.inspector.calls().indexOf("publicReport"));
		assertTrue(request, request.contains("<isFeedBack>1</isFeedBack>"));
	}

	/** 热点标注's type spinners offer the types that the city's "eventtype" update item put on the phone, and the chosen ones go with the case. */
	@Test
	public void aHotSpotOffersThePublishedTypesAndGoesWithTheChosenOnes() throws Exception {
		SettingsFunctions settings = SettingsFunctions.of(standIns.data);
		// Two event types and one main type under event type 14 are published; the EVENTTYPE
		// update puts them on the phone before the form opens.
		settings.add("EventType", "ID", "12", "Name", "家政服务", "RecTypeID", "3");
		settings.add("EventType", "ID", "14", "Name", "维修服务", "RecTypeID", "3");
		settings.add("MainType", "ID", "1401", "Name", "水电维修", "EventTypeID", "14", "RecTypeID", "3");
		cn.com.pelrara.publicinspect.gegequn.PatrolGroupTest.update("EVENTTYPE");
		Start.Screen screen = form(3);
		// The spinner must hold exactly the two published event types.
		assertEquals(2, ((android.widget.Spinner) screen.find("event_eventtype")).getCount());
		for (String step : new String[] { "click:event_eventtype", "row:维修服务", "type:news_title=新开维修店", "type:report_desc=解放路新开水电维修店" })
			screen.step(step);
		attachPhotoAndPlace((ReportActivity) screen.activity);

		submit(screen);

		// Choosing 维修服务 (id 14) makes its one main type 1401 go with the case under record type 3.
		ReportFunctions.Case c = reports.cases.get(0);
		assertEquals(Arrays.asList("3", "14", "1401"), Arrays.asList(c.recTypeId, c.eventTypeId, c.mainTypeId));
	}

	/** 停车位 (page type 4, event type 16) shows the parking field, and the number typed there goes with the case. */
	@Test
	public void aParkingReportGoesWithItsParkingNumber() throws Exception {
		SettingsFunctions settings = SettingsFunctions.of(standIns.data);
		settings.add("EventType", "ID", "16", "Name", "停车位", "RecTypeID", "3");
		settings.add("MainType", "ID", "1601", "Name", "车位出租", "EventTypeID", "16", "RecTypeID", "3");
		cn.com.pelrara.publicinspect.gegequn.PatrolGroupTest.update("EVENTTYPE");
		// Opened directly with extras for page type 4, item 4, event type 16 and the title, not
		// through the sheet panel.
		Start.Screen screen = Start.Screen.open(ReportActivity.class,
				new Intent().putExtra("pageType", 4).putExtra("item", 4).putExtra("eventtype", 16).putExtra("title", "停车位"));
		screen.settle(1500);
		for (String step : new String[] { "type:news_title=小区车位", "type:report_desc=出租一个车位", "type:tingche_num=B2-015" })
			screen.step(step);
		attachPhotoAndPlace((ReportActivity) screen.activity);

		submit(screen);

		String content = reports.cases.get(0).content;
		// The content joins title, description and parking number with # marks: 小区车位, then ###,
		// then 出租一个车位, then #B2-015#. Only this prefix is checked.
		assertTrue(content, content.startsWith("小区车位###出租一个车位#B2-015#"));
	}

	@Test
	public void aRefusedReportSaysSoAndStaysOnThePhone() throws Exception {
		// The next newReport call fails with this service error, so publicReport must never be
		// called.
		standIns.inspector.failNext.put("newReport", new InspectorServer.ServiceError(1, "服务暂停"));
		Start.Screen screen = form(2);
		ReportActivity report = (ReportActivity) screen.activity;
		attachPhotoAndPlace(report);
		screen.step("type:report_desc=路灯坏了");

		submit(screen);

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("提交失败，请重新提交！或者在我的案件中重新提交", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
		assertTrue(reports.cases.isEmpty());
		assertFalse(standIns.inspector.calls().contains("publicReport"));
		// The local record stays, so the case can be sent again from my cases.
		assertNotNull(ReportStore.loadRecord(report.reportBO.getUniqueId()));
	}

	@Test
	public void aReportWhoseSubmitIsCancelledIsWithdrawnOnceItsResultIsIn() throws Exception {
		// the user cancels the submit's progress: after the result the program deletes the case (ReportResultReceiver)
		Start.Screen screen = form(0);
		ReportActivity report = (ReportActivity) screen.activity;
		attachPhotoAndPlace(report);
		screen.step("type:report_desc=路灯坏了");

		screen.find("report_btn").performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper main = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
		// Runs main-looper tasks one at a time, sleeping 10 ms when idle, until a ProgressDialog
		// is the latest dialog. The 5 s limit ends the loop if it never appears.
		long end = System.currentTimeMillis() + 5000;
		while (!(ShadowAlertDialog.getLatestDialog() instanceof android.app.ProgressDialog) && System.currentTimeMillis() < end) {
			if (main.isIdle())
				Thread.sleep(10);
			else
				main.runOneTask();
		}
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		screen.settle(2500);

		// After the cancel, the program deletes the case once the result is in, so delReport comes
		// as the third call.
		assertEquals(Arrays.asList("newReport", "publicReport", "delReport"), standIns.inspector.calls());
		// Index 2 of received is the delReport request, which must name report 1.
		String request = standIns.inspector.received.get(2);
		assertTrue(request, request.contains("<reportID>1</reportID>"));
		assertTrue(reports.cases.isEmpty());
		assertTrue(standIns.media.files.isEmpty());
	}
}
