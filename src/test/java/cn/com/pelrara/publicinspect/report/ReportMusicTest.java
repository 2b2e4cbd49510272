package cn.com.pelrara.publicinspect.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;


import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.multimedia.MusicPickerActivity;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The report form's music tool: a song from the device's audio library, picked and sent with the report. */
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
	public void aSongPickedFromTheAudioLibraryIsAttachedAndSent() throws Exception {
		// the device's audio library (its media provider) holds one song
		final File song = ReportCaseTest.file("song.mp3");
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor songs = new MatrixCursor(projection);
				if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI))
					songs.addRow(new Object[] { 7L, "小城故事", "邓丽君", 185000L, song.getPath() });
				return songs;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		Start.Screen screen = ReportPlaceAndCameraTest.reportForm();
		ReportActivity report = (ReportActivity) screen.activity;

		screen.find("tool_soundadd").performClick();
		screen.settle(1500);
		assertEquals(MusicPickerActivity.class, screen.activity.getClass());
		MusicPickerActivity picker = (MusicPickerActivity) screen.activity;
		ListView list = picker.getListView();
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("小城故事", ((TextView) row.findViewById(cn.com.pelrara.publicinspect.R.id.line1)).getText().toString());
		assertEquals("3:05", ((TextView) row.findViewById(cn.com.pelrara.publicinspect.R.id.duration)).getText().toString());
		// the user ticks the song and confirms
		list.performItemClick(row, 0, list.getAdapter().getItemId(0));
		screen.find("okayButton").performClick();
		screen.settle(1000);
		assertEquals(report, screen.activity);
		assertEquals(1, report.reportBO.getAudioList().size());
		assertTrue(report.reportBO.containsAudio(song.getPath()));

		// sent with a photo, the place and a description
		ReportCaseTest.attachPhotoAndPlace(report);
		screen.step("type:report_desc=广场噪音扰民");
		ReportCaseTest.submit(screen);
		// the song is kept by the media servlet as a media of the stored case
		screen.settle(1500);
		String media = standIns.media.mediaOf(report.reportBO.getReportId()).toString();
		assertTrue(media, media.contains("song.mp3"));
	}
}
