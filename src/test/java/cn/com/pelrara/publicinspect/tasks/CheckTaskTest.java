/*
 * Drives the check-task tab from start to finish under Robolectric, against servers started by
 * StandIns. setUp replaces the city's fifth tab with the task list and saves a user whose phone
 * owns two of the three tasks. Each test walks from that list into CheckTaskActivity, and most
 * then submit through submitWithPhoto. Assertions read what the servers received (the publicReport
 * body, uploaded media, task states), the result dialog, and whether ReportStore still keeps the
 * local record. tearDown stops the servers and deletes the storage folders, so downloaded or
 * attached files do not carry into the next test.
 */
package cn.com.pelrara.publicinspect.tasks;

import static org.junit.Assert.assertArrayEquals;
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.report.util.ReportStore;
import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.ReportFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The check tasks tab that a city configuration names (infopersonal.InfoPersonalFragment3): the list, the check and its outcome. */
@RunWith(RobolectricTestRunner.class)
public class CheckTaskTest {
	/**
	 * Started fresh in each setUp and stopped in tearDown; its data, media and inspector parts are
	 * both configured and inspected by the tests.
	 */
	private StandIns standIns;
	private ReportFunctions reports;
	/**
	 * The two tasks owned by the saved user; their state fields are read after a submit, and one
	 * test sets cover.state beforehand to make the server refuse.
	 */
	private ReportFunctions.Case lamp, cover;

	@Before
	public void setUp() throws Exception {
		// Storage is reported mounted before anything starts, so the program's storage paths,
		// which tearDown deletes afterwards, can be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		standIns = StandIns.startAll();
		InspectorData.City city = Start.sampleCity(standIns.data);
		// Index 4 is the tab that taskTab opens with switchTab(4); its title is among the texts
		// the first test expects on the list.
		standIns.data.tabs.get(city.code).set(4, new InspectorData.Tab(5, "核查任务", "infopersonal.InfoPersonalFragment3", "topbar_mycase", "FRAGMENT"));
		UserInfo user = new UserInfo();
		user.setPersonName("张三");
		user.setCellPhone("13800138000");
		// The user is saved before launch; its phone matches the first two addTask calls, so the
		// third task, under another phone, must not be listed.
		new InfoPersonalRepository().saveUserInfo(user);
		reports = ReportFunctions.of(standIns.data);
		// lamp is added before cover, and openTask's row 0 is cover, so the list puts the later
		// task first.
		lamp = reports.addTask("13800138000", "核查路灯是否修复", "解放路12号");
		cover = reports.addTask("13800138000", "核查井盖缺失", "中山路3号");
		reports.addTask("13900139000", "别人的任务", "人民路1号");
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
		// Removes the whole tree under the program's SD-card path, including downloaded task
		// photos and saved reports.
		cn.com.pelrara.publicinspect.mycase.MyCasesTest.delete(new File(cn.com.pelrara.publicinspect.AppPath.SDCARD_PATH.toString()));
		// where the program keeps downloaded media (a path relative to the device's root)
		cn.com.pelrara.publicinspect.mycase.MyCasesTest.delete(new File("sdcard"));
	}

	/** The task tab's list, and the first task (the newest, 井盖) opened from it. */
	private Start.Screen openTask(Start.Screen screen) throws Exception {
		// Clicks row 0 of check_task_list; the assertions then require that the check screen has
		// replaced the list and shows the task's title.
		screen.step("item:check_task_list=0");
		assertEquals(CheckTaskActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("核查井盖缺失"));
		return screen;
	}

	private Start.Screen taskTab() throws Exception {
		// Order matters: the city must be chosen before MainActivity has tabs to switch between.
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		((MainActivity) screen.activity).switchTab(4);
		// The tab opens only after a delay, so the main looper is advanced half a second before
		// settle lets the list load.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		screen.settle(1500);
		return screen;
	}

	/**
	 * Writes a small real JPEG into the cache folder and hands its Uri to onActivityResult with
	 * request 2 and RESULT_OK, as a gallery pick would; the file name reappears in the uploaded
	 * media path the first test expects.
	 */
	private static void attachPhoto(CheckTaskActivity check) throws Exception {
		// the photo picked in the gallery (request 2)
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "20260102030405.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		check.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/**
	 * Photo first, then description, then the report button; the positive button of the newest
	 * dialog confirms the submit, and the 2.5 s settle covers the request and the uploads.
	 */
	private void submitWithPhoto(Start.Screen screen) throws Exception {
		attachPhoto((CheckTaskActivity) screen.activity);
		screen.step("type:report_desc=井盖已补上");
		screen.find("report_btn").performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		screen.settle(2500);
	}

	/**
	 * Reads the newest AlertDialog, which after a submit is the result dialog rather than the
	 * confirmation.
	 */
	private static String message() {
		return Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void theUsersTasksAreListedAndACheckedTaskReachesTheServerWithItsPhoto() throws Exception {
		// Puts the task's own photo into the media servlet, so tapping the row's photo has
		// something to download.
		standIns.media.files.put("PublicReport/" + cover.reportId + "/cover.jpg", new byte[] { 1, 2, 3 });
		Start.Screen screen = taskTab();
		List<String> texts = screen.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("核查任务", "核查井盖缺失", "中山路3号", "核查路灯是否修复", "解放路12号", "待处理")));
		assertFalse(texts.toString(), texts.contains("别人的任务"));
		// the task's own photo, fetched from the media servlet and opened
		((ListView) screen.find("check_task_list")).getChildAt(0).findViewById(R.id.check_task_photo).performClick();
		screen.settle(1500);
		// The last intent sent outside the program is the one viewing the photo; its path keeps
		// the servlet's relative path, and the bytes 1, 2, 3 prove the file was downloaded rather
		// than just named.
		File shown = new File(screen.outside.get(screen.outside.size() - 1).getData().getPath());
		assertTrue(shown.getPath(), shown.getPath().endsWith("PublicReport/" + cover.reportId + "/cover.jpg"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(shown.toPath()));
		openTask(screen);
		// Captured before submitting, so the local record can be looked up after the screen's
		// outcome.
		String uniqueId = ((CheckTaskActivity) screen.activity).report.getUniqueId();
		screen.step("type:report_name=李四");

		submitWithPhoto(screen);

		// Takes the body of the first publicReport call; it must carry cover's task number, the
		// typed name and the description.
		String request = standIns.inspector.received.get(standIns.inspector.calls().indexOf("publicReport"));
		assertTrue(request, request.contains("<taskNum>" + cover.taskNum + "</taskNum>") && request.contains("<personName>李四</personName>")
				&& request.contains("<content>井盖已补上</content>"));
		// Only the checked task moves to state 2; the other stays at 1.
		assertEquals(2, cover.state);
		assertEquals(1, lamp.state);
		// The uploaded photo is listed before the task's existing cover.jpg under the same report
		// folder.
		assertEquals(Arrays.asList("PublicReport/" + cover.reportId + "/20260102030405.jpg", "PublicReport/" + cover.reportId + "/cover.jpg"),
				standIns.media.mediaOf(cover.reportId));
		assertEquals("核查任务上报成功，谢谢您的参与！", message());
		// A successful check removes the record kept on the phone; the refused and failed cases
		// below expect it to remain.
		assertNull(ReportStore.loadRecord(uniqueId));
	}

	@Test
	public void aCheckTheServerRefusesSaysSoAndTheTaskStaysOnThePhone() throws Exception {
		Start.Screen screen = openTask(taskTab());
		String uniqueId = ((CheckTaskActivity) screen.activity).report.getUniqueId();
		// someone else checked the task in the meantime
		cover.state = 2;

		submitWithPhoto(screen);

		assertEquals("提交失败，请重新提交！或者在我的案件中重新提交", message());
		assertEquals(CheckTaskActivity.class, screen.activity.getClass());
		// When the check itself is refused, no photo is uploaded.
		assertTrue(standIns.media.mediaOf(cover.reportId).isEmpty());
		assertNotNull(ReportStore.loadRecord(uniqueId));
	}

	@Test
	public void aPhotoAttachedBeforeTheScreenIsRecreatedStaysAttached() throws Exception {
		CheckTaskActivity check = (CheckTaskActivity) openTask(taskTab()).activity;
		// the intent and the state come back through a parcel, as after a rotation or a restart
		Parcel parcel = Parcel.obtain();
		// The intent is parcelled before the photo is attached and the state after it; both are
		// read back from the same parcel in the order they were written, once setDataPosition(0)
		// rewinds it.
		check.getIntent().writeToParcel(parcel, 0);
		attachPhoto(check);
		Bundle state = new Bundle();
		check.onSaveInstanceState(state);
		parcel.writeBundle(state);
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		// The test's class loader lets the bundle's own parcelable values be rebuilt.
		state = parcel.readBundle(getClass().getClassLoader());

		// setup(state) runs the lifecycle with the saved bundle, as the system does when it
		// recreates the screen.
		CheckTaskActivity again = Robolectric.buildActivity(CheckTaskActivity.class, intent).setup(state).get();
		// The photo attached before saving must come back with the recreated screen.
		assertEquals(1, again.report.getImageList().size());
		// the add tile only
		assertEquals(1, again.report.getVideoList().size());
	}

	@Test
	public void aRetriedCheckWhosePhotoFailsAgainStaysOnThePhone() throws Exception {
		Start.Screen screen = openTask(taskTab());
		String uniqueId = ((CheckTaskActivity) screen.activity).report.getUniqueId();
		// the check passes, but the photo does not reach the server
		standIns.media.failNext.add("uploadMedia");
		submitWithPhoto(screen);
		assertEquals("提交失败，请重新提交！或者在我的案件中重新提交", message());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// sent again, and again it does not arrive
		standIns.media.failNext.add("uploadMedia");
		screen.find("report_btn").performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		screen.settle(2500);

		assertEquals("提交失败，请重新提交！或者在我的案件中重新提交", message());
		// After two failed uploads the record must still be on the phone.
		assertNotNull(ReportStore.loadRecord(uniqueId));
	}

	@Test
	public void aCheckWithoutDescriptionIsNotSent() throws Exception {
		Start.Screen screen = openTask(taskTab());
		// With no description typed, the report button shows a toast asking for one, and
		// publicReport is never called.
		screen.find("report_btn").performClick();
		assertEquals("请填写核查描述", ShadowToast.getTextOfLatestToast());
		assertFalse(standIns.inspector.calls().contains("publicReport"));
	}
}
