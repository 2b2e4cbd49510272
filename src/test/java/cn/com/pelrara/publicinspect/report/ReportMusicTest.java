package cn.com.pelrara.publicinspect.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;


import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.multimedia.MusicPickerActivity;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The report form's sound tools: a recording and a song of the device's audio library (Start's MediaLibrary), sent with the report. */
@RunWith(RobolectricTestRunner.class)
public class ReportMusicTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		standIns.data.funcVersion = String.valueOf(System.nanoTime());
		standIns.data.cityListVersion = standIns.data.funcVersion;
		UserInfo user = new UserInfo();
		user.setPersonName("张三");
		user.setCellPhone("13800138000");
		new InfoPersonalRepository().saveUserInfo(user);
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
		cn.com.pelrara.publicinspect.mycase.MyCasesTest.delete(new File(cn.com.pelrara.publicinspect.AppPath.SDCARD_PATH.toString()));
	}

	@Test
	public void aRecordingAndASongOfTheAudioLibraryAreAttachedAndSent() throws Exception {
		Start.Screen.microphone();
		Start.Screen screen = ReportPlaceAndCameraTest.reportForm();
		ReportActivity report = (ReportActivity) screen.activity;
		// the device's audio library holds a song
		File song = ReportCaseTest.file("song.mp3");
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.TITLE, "小城故事");
		values.put(MediaStore.Audio.Media.DURATION, 185000L);
		values.put(MediaStore.Audio.Media.DATA, song.getPath());
		report.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

		// 录音: recorded, stopped and confirmed; the recorder adds it to the library, where the form finds its file
		screen.find("tool_soundrec").performClick();
		screen.settle(1000);
		for (String button : new String[] { "recorder_btnRec", "recorder_btnStop", "recorder_btnOK" }) {
			screen.find(button).performClick();
			screen.settle(500);
		}
		assertEquals(report, screen.activity);
		assertEquals(1, report.reportBO.getAudioList().size());
		String recording = new File(report.reportBO.getAudioList().get(0).getUrl()).getName();

		// 选音 lists the recording and the song
		screen.find("tool_soundadd").performClick();
		screen.settle(1500);
		assertEquals(MusicPickerActivity.class, screen.activity.getClass());
		MusicPickerActivity picker = (MusicPickerActivity) screen.activity;
		ListView list = picker.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(recording, text(list, 0, R.id.line1));
		assertEquals("小城故事", text(list, 1, R.id.line1));
		assertEquals("3:05", text(list, 1, R.id.duration));
		// the user ticks the song and confirms
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
		screen.find("okayButton").performClick();
		screen.settle(1000);
		assertEquals(report, screen.activity);
		assertEquals(2, report.reportBO.getAudioList().size());
		assertTrue(report.reportBO.containsAudio(song.getPath()));

		// sent with a photo, the place and a description
		ReportCaseTest.attachPhotoAndPlace(report);
		screen.step("type:report_desc=广场噪音扰民");
		ReportCaseTest.submit(screen);
		// both are kept by the media servlet as media of the stored case
		screen.settle(1500);
		String media = standIns.media.mediaOf(report.reportBO.getReportId()).toString();
		assertTrue(media, media.contains("song.mp3") && media.contains(recording));
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}
}
