package cn.com.pelrara.publicinspect.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import cn.com.pelrara.publicinspect.multimedia.CameraActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The report form's place (the map screen that "编辑定位" opens) and its camera. */
@RunWith(RobolectricTestRunner.class)
public class ReportPlaceAndCameraTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		standIns.data.funcVersion = String.valueOf(System.nanoTime());
		standIns.data.cityListVersion = standIns.data.funcVersion;
		UserInfo user = new UserInfo();
		user.setPersonName("张三");
		user.setCellPhone("13800138000");
		new InfoPersonalRepository().saveUserInfo(user);
		// the app's own camera is off until the server's configuration turns it on (a static that
		// outlives a test)
		java.lang.reflect.Field ecam = cn.com.pelrara.publicinspect.util.config.AppConfig.class.getDeclaredField("ecamEnabled");
		ecam.setAccessible(true);
		ecam.setBoolean(null, false);
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
		cn.com.pelrara.publicinspect.mycase.MyCasesTest.delete(new java.io.File(cn.com.pelrara.publicinspect.AppPath.SDCARD_PATH.toString()));
	}

	/** The report form, opened from the my-cases tab's report button, with the device at a place. */
	static Start.Screen reportForm() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		// where the device is, once the city is chosen
		BDLocation here = new BDLocation();
		here.setLocType(161);
		here.setCityCode("504e9531");
		here.setCity("示例市");
		here.setLatitude(30.5);
		here.setLongitude(114.3);
		here.setAddrStr("解放路12号");
		LocationClient.setLocation(here);
		screen.step("tap:我的爆料");
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		screen.settle(1500);
		screen.find("case_list_title_right_btn").performClick();
		screen.settle(1500);
		((ViewGroup) screen.find("sheet_panel_item")).getChildAt(0).performClick();
		screen.settle(1500);
		assertEquals(ReportActivity.class, screen.activity.getClass());
		return screen;
	}

	@Test
	public void thePlaceChosenOnTheMapComesBackToTheReport() throws Exception {
		Start.Screen screen = reportForm();
		ReportActivity report = (ReportActivity) screen.activity;

		screen.find("location_desc").performClick();
		screen.find("edit_location").performClick();
		screen.settle(1500);
		assertEquals(ChooseLocActivity.class, screen.activity.getClass());
		ChooseLocActivity choose = (ChooseLocActivity) screen.activity;
		// the map opens on the device's place with its address (a long press would move it, but
		// the map SDK hands touches to the app only once its key check passes, which it never
		// does here)
		assertEquals("解放路12号", ((TextView) screen.find("choose_location_map_addr")).getText().toString());
		assertEquals(30500000, choose.point.getLatitudeE6());
		assertEquals(choose.point.getLatitudeE6(), choose.mapView.getMapCenter().getLatitudeE6());

		screen.find("choose_location_map_confirm_btn").performClick();
		screen.settle(1000);
		assertEquals(report, screen.activity);
		assertEquals("解放路12号", ((TextView) screen.find("location_desc")).getText().toString());
		assertEquals(30500000, report.reportBO.getLatitude(), 1);
		assertEquals(114300000, report.reportBO.getLongitude(), 1);
		assertEquals("解放路12号", report.reportBO.getAnjianAddr());
	}

	@Test
	public void aPhotoTakenWithTheCameraIsAttached() throws Exception {
		Start.Screen screen = reportForm();
		ReportActivity report = (ReportActivity) screen.activity;
		// the device's gallery (its media provider), empty
		final java.util.List<android.content.ContentValues> inserted = new java.util.ArrayList<android.content.ContentValues>();
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
			public boolean onCreate() { return true; }
			public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
				return new android.database.MatrixCursor(new String[] { "_id", "_data" });
			}
			public String getType(android.net.Uri uri) { return null; }
			public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
				inserted.add(values);
				return android.content.ContentUris.withAppendedId(uri, inserted.size());
			}
			public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
			public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
		});

		screen.find("tool_camera").performClick();
		screen.settle(500);
		android.content.Intent capture = screen.outside.get(screen.outside.size() - 1);
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// the camera app saves its photo where it is asked to
		java.io.File photo = new java.io.File(((android.net.Uri) capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		screen.step("photo");

		assertEquals(1, report.reportBO.getImageList().size());
		assertTrue(report.reportBO.containsImage(photo.getPath()));
		assertEquals(1, inserted.size());
	}

	/** A gallery photo whose name has no extension, in a folder whose name has a dot, stays attached. */
	@Test
	public void aPickedPhotoWithoutExtensionIsAttached() throws Exception {
		Start.Screen screen = reportForm();
		ReportActivity report = (ReportActivity) screen.activity;
		java.io.File folder = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "album.v2");
		folder.mkdirs();
		java.io.File photo = new java.io.File(folder, "holiday");
		java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
		android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		report.onActivityResult(2, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));

		assertEquals(1, report.reportBO.getImageList().size());
		String path = report.reportBO.getImageList().get(0).getUrl();
		assertTrue(path, new java.io.File(path).exists());
	}

	/**
	 * With the server's ISECAM set, the camera button opens the app's own camera. (The device's
	 * camera here lists no scene modes, where the app's surface setup stops after opening the
	 * camera with "加载相机出错."; taking and saving a photo still work.)
	 */
	@Test
	public void theAppsOwnCameraTakesAPhotoForTheReport() throws Exception {
		standIns.data.sysConfig.put("ISECAM", "1");
		Start.Screen screen = reportForm();
		ReportActivity report = (ReportActivity) screen.activity;
		screen.find("tool_camera").performClick();
		screen.settle(1000);
		assertEquals(CameraActivity.class, screen.activity.getClass());
		CameraActivity camera = (CameraActivity) screen.activity;
		// the device creates the preview surface
		android.view.SurfaceView surface = (android.view.SurfaceView) screen.find("camera_SurfaceView");
		for (android.view.SurfaceHolder.Callback c : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(surface.getHolder());
		screen.find("camera_btnTakePhoto").performClick();
		// the lens focuses
		android.hardware.Camera device = (android.hardware.Camera) field(camera, "camera");
		Shadows.shadowOf(device).invokeAutoFocusCallback(true, device);
		screen.settle(500);
		screen.find("camera_btnSave").performClick();
		screen.settle(2000);
		assertEquals(report, screen.activity);
		assertEquals(1, report.reportBO.getImageList().size());
		String path = report.reportBO.getImageList().get(0).getUrl();
		assertTrue(path, path.startsWith(cn.com.pelrara.publicinspect.util.config.AppConfig.getPicRoot()) && new java.io.File(path).exists());
	}

	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
