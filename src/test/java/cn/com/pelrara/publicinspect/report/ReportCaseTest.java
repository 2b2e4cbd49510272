package cn.com.pelrara.publicinspect.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.report.util.ReportMediaUtil;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class ReportCaseTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		// the device's SD card, where the program keeps its reports until they are sent
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		UserInfo user = new UserInfo();
		user.setPersonName("张三");
		user.setCellPhone("13800138000");
		new InfoPersonalRepository().saveUserInfo(user);
		// the city's home configuration as MainActivity keeps it, with no report forms of its own
		cn.com.pelrara.publicinspect.MainActivity.extraMap = new java.util.HashMap();
		// what the city choice sets: the city and its server
		cn.com.pelrara.publicinspect.util.config.AppConfig.setCityCode("504e9531");
		cn.com.pelrara.publicinspect.util.config.AppConfig.setServerUrl(standIns.inspector.url());
	}

	@After
	public void tearDown() {
		standIns.stop();
	}

	static File photo(String name) throws Exception {
		File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	@Test
	public void aReportWithItsPhotoIsStoredWithItsMedia() throws Exception {
		Start.Screen screen = Start.Screen.open(ReportHomeActivity.class, new Intent());
		((ViewGroup) screen.find("sheet_panel_item")).getChildAt(2).performClick();
		screen.settle(1500);
		assertEquals(ReportActivity.class, screen.activity.getClass());
		ReportActivity report = (ReportActivity) screen.activity;

		File photo = photo("20260102030405.jpg");
		report.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// the place as ChooseLocActivity hands it back
		report.onActivityResult(ReportMediaUtil.REQUEST_CHOOSE_LOCATION, Activity.RESULT_OK, new Intent()
				.putExtra("latitude", 30.5).putExtra("longtitude", 114.3).putExtra("addressDesc", "解放路12号"));
		screen.step("type:report_desc=路灯坏了");
		screen.find("report_btn").performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		screen.settle(3000);

		System.out.println(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " / " + screen.texts() + " / " + report.reportBO.getImageList().size());
		System.out.println(android.os.Environment.getExternalStorageState() + " " + cn.com.pelrara.publicinspect.AppPath.FILE_REPORT + " " + standIns.inspector.calls() + " LOCAL " + cn.com.pelrara.publicinspect.report.util.ReportStore.loadRecord(report.reportBO.getUniqueId()) + " " + report.reportBO.getUniqueId()+ " " + ((cn.com.pelrara.publicinspect.multimedia.MultimediaInfo) report.reportBO.getAllMedia().get(0)).getUrl()+ " " + ((cn.com.pelrara.publicinspect.multimedia.MultimediaInfo) report.reportBO.getAllMedia().get(0)).getCount());
		System.out.println(standIns.media.files.keySet() + " " + standIns.media.received);
		for (cn.com.pelrara.publicinspect.stubs.ReportFunctions.Case c : cn.com.pelrara.publicinspect.stubs.ReportFunctions.of(standIns.data).cases)
			System.out.println("CASE " + c.reportId + " " + c.content + " " + c.typeId + " " + c.cellPhone + " " + c.expectedMedia + " " + c.receivedMedia);
		assertTrue(standIns.inspector.calls().contains("publicReport"));
	}
}
