/*
 * Tests the credits screen on the newer home page, the head image upload through camera and crop,
 * and the identity upload with two photos. Each test registers the account on the server and saves
 * it on the device. Results from outside activities are handed back through Robolectric, by
 * calling onActivityResult directly. The files those activities would write are created by the
 * test at the paths they are given. Every upload is repeated after the server's accounts are
 * cleared, to check the refusal toasts.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.PersonalFunctions;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The credits screen (PersonInfoActivity), the head image and the identity photos. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailTest {
	private Personal personal;

	@Before
	public void setUp() throws Exception {
		personal = new Personal();
	}

	@After
	public void tearDown() throws Exception {
		personal.stop();
	}

	@Test
	public void theNewHomeMenusCreditsScreenShowsTheServersCredits() throws Exception {
		// the sample city with the newer home page as its home tab (credit exchange is among its personal functions)
		personal.standIns.data.tabs.get("504e9531").set(0, new InspectorData.Tab(1, "首页", "home.HomeNewFragment", "topbar_homepage", "FRAGMENT"));
		PersonalFunctions.Account a = personal.account();
		personal.server.addCredit(a, "注册", 100);
		// A negative record stands for credits spent, so 100 earned and 40 spent leave 60
		// available.
		personal.server.addCredit(a, "兑换话费", -40);
		personal.loggedIn(a);
		Start.Screen screen = Start.Screen.launch();
		// Selects item 3 of the city list.
		screen.step("item:choose_city_list=3");

		Personal.click(screen, "积分使用");
		screen.settle(1500);

		assertEquals(PersonInfoActivity.class, screen.activity.getClass());
		List<String> texts = screen.texts();
		// 可用 60, 累计 100, 已兑换 40
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("积分使用", "张三", Personal.PHONE, "60", "100", "40")));
		// The saved user must hold the 40 exchanged credits after the screen loads.
		assertEquals(40, new InfoPersonalRepository().loadUserInfo().getExcMark());
	}

	/** The device's part: the activity that the screen started for a result hands it back. */
	private static void result(Activity to, Intent started, Intent data) {
		// Delivers RESULT_OK and the data to the given activity as the answer to the started
		// intent.
		Shadows.shadowOf(to).receiveResult(started, Activity.RESULT_OK, data);
	}

	@Test
	public void aNewHeadImageFromTheCameraIsUploadedAndAnUnknownUsersIsRefused() throws Exception {
		PersonalFunctions.Account a = personal.account();
		personal.loggedIn(a);
		Start.Screen screen = personal.personalTab();
		screen.find("infoperson_image_rlt").performClick();
		screen.settle(1500);
		// Kept before the screen moves on, because the camera and crop results are delivered to
		// this detail activity.
		InfoPersonalDetailActivity detail = (InfoPersonalDetailActivity) screen.activity;
		screen.find("infoperson_image").performClick();
		screen.settle(1000);
		assertEquals(InfoPersonalImageActivity.class, screen.activity.getClass());
		screen.find("camera_choose").performClick();
		screen.settle(500);
		// the camera, then the crop, write their pictures where they are told to
		Intent camera = screen.outside.get(screen.outside.size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File big = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The camera writes a file, so the directories are created and three bytes are written
		// before the result is returned.
		big.getParentFile().mkdirs();
		java.nio.file.Files.write(big.toPath(), new byte[] { 1, 2, 3 });
		// A camera result carries no data, because the picture is in the output file.
		result(detail, camera, null);
		screen.settle(500);
		Intent crop = screen.outside.get(screen.outside.size() - 1);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The 130 by 130 bitmap is written as JPEG to the crop's output path and is also returned
		// as the "data" extra.
		Bitmap face = Bitmap.createBitmap(130, 130, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		face.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		result(detail, crop, new Intent().putExtra("data", face));
		Personal.until(screen, () -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("上传头像成功！", ShadowToast.getTextOfLatestToast());
		// The upload is stored under a key built from the phone, and the media files must hold
		// non-empty content for it.
		assertEquals("Head/" + Personal.PHONE + ".jpg", a.headImage);
		assertTrue(personal.standIns.media.files.get(a.headImage).length > 0);

		// a head image of a user that the server does not know is refused
		personal.server.accounts.clear();
		// The same crop result is replayed, and the wait is for the second toast, which must be
		// the failure.
		result(detail, crop, new Intent().putExtra("data", face));
		Personal.until(screen, () -> ShadowToast.shownToastCount() == 2);
		assertEquals("上传头像失败！", ShadowToast.getTextOfLatestToast());
	}

	/** A photo in the gallery. */
	private static Uri photo(String name) throws Exception {
		// Writes an 8 by 8 JPEG into the cache directory and returns its file URI, as a gallery
		// pick would.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return Uri.fromFile(file);
	}

	@Test
	public void theIdentityGoesToTheServerWithItsTwoPhotosAndAnUnknownUserIsRefused() throws Exception {
		PersonalFunctions.Account a = personal.account();
		personal.loggedIn(a);
		Start.Screen screen = personal.personalTab();
		screen.find("infoperson_title_right_btn").performClick();
		screen.settle(1000);
		InfoPersonalIdentifyActivity identify = (InfoPersonalIdentifyActivity) screen.activity;
		screen.step("type:infoperson_identify_name=张三");
		screen.step("type:infoperson_identify_id=420100199001011234");
		// the front and the back of the ID card, picked in the gallery (request 2)
		identify.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(photo("20260102030405.jpg")));
		identify.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(photo("20260102030406.jpg")));
		screen.find("identifyButton").performClick();
		Personal.until(screen, () -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("照片上传成功，申请认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals("张三", a.certificateName);
		assertEquals("420100199001011234", a.certificateNo);
		assertEquals(2, a.certifyPhotos.size());
		// Both uploaded photo keys must be present among the media files.
		assertTrue(personal.standIns.media.files.keySet().containsAll(a.certifyPhotos));

		// the server knows no such user: both photos are refused
		personal.server.accounts.clear();
		screen.find("identifyButton").performClick();
		// With one earlier toast, waiting for a total of three means both photos failed; photo 2's
		// failure is the latest and photo 1's was shown before it.
		Personal.until(screen, () -> ShadowToast.shownToastCount() == 3);
		assertEquals("照片2上传失败，请重新申请认证", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowToast.showedToast("照片1上传失败，请重新申请认证"));
	}
}
