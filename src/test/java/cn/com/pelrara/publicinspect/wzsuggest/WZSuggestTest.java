/*
 * Checks the suggestion flow from the WZ main screen's 建议 tile. The type comes from the server's
 * list, and the topic, content, verification code and an optional photo are filled in. A valid
 * suggestion reaches the server with its photo. A missing topic is refused before any call, and a
 * server error keeps the form open with nothing recorded. setUp seeds types 1 and 3 and saves the
 * same user as WZMainTest.
 */
package cn.com.pelrara.publicinspect.wzsuggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.WZMainActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.stubs.InspectorServer;
import cn.com.pelrara.publicinspect.stubs.SettingsFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;
import cn.com.pelrara.publicinspect.wzactivities.WZMainTest;

/** A suggestion from the WZ main screen's 建议 tile: its type, its text and photo, sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class WZSuggestTest {
	private StandIns standIns;
	/**
	 * Records each feedback that the server accepts in feedbacks. It also holds the suggestion
	 * types the server lists.
	 */
	private SettingsFunctions server;

	@Before
	public void setUp() throws Exception {
		System.setProperty("settleMillis", "1500");
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		standIns.data.funcVersion = String.valueOf(System.nanoTime());
		standIns.data.cityListVersion = standIns.data.funcVersion;
		server = SettingsFunctions.of(standIns.data);
		// form expects 意见建议 to be the one shown, and then takes it with next.
		server.suggestTypes.put(1, "意见建议");
		server.suggestTypes.put(3, "表扬");
		UserInfo user = new UserInfo();
		user.setPersonName("张三");
		user.setCellPhone(WZMainTest.PHONE);
		new InfoPersonalRepository().saveUserInfo(user);
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("settleMillis");
		standIns.stop();
		cn.com.pelrara.publicinspect.mycase.MyCasesTest.delete(new File(AppPath.SDCARD_PATH.toString()));
	}

	/** The suggestion form, after the type that the server lists first (意见建议). */
	private Start.Screen form() throws Exception {
		Start.Screen screen = WZMainTest.wzMain(standIns);
		screen.step("tap:建议");
		assertEquals(WZSuggestActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("意见建议"));
		screen.step("click:next");
		return screen;
	}

	private static void fill(Start.Screen screen) throws Exception {
		screen.step("type:feedback_topic=路灯");
		screen.step("type:feedback_content=解放路的路灯太暗");
		// Reads the code the app created for this activity, so the check on the form passes.
		screen.step("type:verification_code=" + Code.getInstance(screen.activity).getCode());
	}

	@Test
	public void aSuggestionIsSentWithItsPhoto() throws Exception {
		Start.Screen screen = form();
		screen.step("click:add_media");
		screen.step("click:tool_photo");
		// The last intent sent out of the app is the photo picker. The test answers it as if a
		// photo had been chosen.
		Intent picker = screen.outside.get(screen.outside.size() - 1);
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "20260102030405.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// Writes a real 8 by 8 JPEG, so the file the picker returns can be decoded as an image.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Shadows.shadowOf(screen.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The label counts the attachments, so it shows one after the picker result.
		assertTrue(screen.texts().toString(), screen.texts().contains("上传图片(1)"));
		fill(screen);

		screen.step("click:commit");

		assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
		assertEquals(WZMainActivity.class, screen.activity.getClass());
		SettingsFunctions.Feedback sent = server.feedbacks.get(0);
		assertEquals(Arrays.asList("张三", WZMainTest.PHONE, "路灯", "解放路的路灯太暗"),
				Arrays.asList(sent.name, sent.phone, sent.subject, sent.content));
		// The photo's file name is sent unchanged as the feedback's media, and the file itself
		// appears under Http/ in the media store.
		assertEquals(Arrays.asList("20260102030405.jpg"), sent.media);
		assertTrue(standIns.media.files.containsKey("Http/20260102030405.jpg"));
	}

	@Test
	public void anEmptySuggestionIsRefusedAndAServerErrorShown() throws Exception {
		Start.Screen screen = form();
		// The topic is left empty, so the commit must be refused by a toast before any server
		// call.
		screen.step("type:feedback_content=解放路的路灯太暗");
		screen.step("click:commit");
		assertEquals("反馈主题未填写", ShadowToast.getTextOfLatestToast());
		assertFalse(standIns.inspector.calls().contains("suggestFeedback"));

		// The next suggestFeedback call fails. The form then shows 上报失败, stays open, and records
		// no feedback.
		standIns.inspector.failNext.put("suggestFeedback", new InspectorServer.ServiceError(-1, "服务器忙"));
		fill(screen);
		screen.step("click:commit");
		assertEquals("上报失败", ShadowToast.getTextOfLatestToast());
		assertEquals(WZSuggestActivity.class, screen.activity.getClass());
		assertTrue(server.feedbacks.isEmpty());
	}
}
