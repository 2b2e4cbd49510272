/*
 * Shares a filed case from the my-cases list through the share screen's four buttons. setUp saves
 * a user, files one case through the server's publicReport function and resets the static flags
 * and recordings of the sharing SDK classes. shareTheCase reaches the share screen through the
 * main screen. The tests tap buttons and check toasts, sign-in state texts and the requests or
 * posts that were recorded. tearDown restores the flags, stops the services and deletes the app's
 * storage directory.
 */
package cn.com.pelrara.publicinspect.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.sharetools.SohuAuthActivity;
import cn.com.pelrara.publicinspect.stubs.ReportFunctions;
import cn.com.pelrara.publicinspect.stubs.SohuWeiboServer;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** Sharing a case from the my-cases list (its share button opens ShareActivity) to Weixin, Tencent, Sina and Sohu. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Serves both as the user's cell phone and as the prefix of the case's uniqueID.
	 */
	static final String PHONE = "13800138000";
	private StandIns standIns;
	private SohuWeiboServer sohu;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		// Gives the function and city-list versions a value that differs from run to run.
		standIns.data.funcVersion = String.valueOf(System.nanoTime());
		standIns.data.cityListVersion = standIns.data.funcVersion;
		UserInfo user = new UserInfo();
		user.setPersonName("张三");
		user.setCellPhone(PHONE);
		new InfoPersonalRepository().saveUserInfo(user);
		Map<String, String> p = new HashMap<String, String>();
		p.put("content", "路灯坏了");
		p.put("typeID", "3");
		p.put("personName", "张三");
		p.put("cellPhone", PHONE);
		p.put("address", "解放路12号");
		// The uniqueID is the phone followed by "1", giving "138001380001".
		p.put("uniqueID", PHONE + "1");
		p.put("mediaNum", "0");
		// Files the case on the server side so that the my-cases list has a row to share.
		standIns.inspector.functions.get("publicReport").apply(p);
		// the users of the sign-in services accept, and Weixin is installed
		IWXAPI.sentRequests.clear();
		// These SDK classes keep their state in static fields, which persist between tests in the
		// same JVM, so setUp resets them.
		IWXAPI.clientInstalled = true;
		AuthHelper.userAccepts = true;
		AuthHelper.clientInstalled = true;
		WeiboAPI.posts.clear();
		sohu = standIns.sohu;
	}

	@After
	public void tearDown() throws Exception {
		// Turns back on the two flags that the second test switches off.
		IWXAPI.clientInstalled = true;
		AuthHelper.userAccepts = true;
		standIns.stop();
		cn.com.pelrara.publicinspect.mycase.MyCasesTest.delete(new java.io.File(cn.com.pelrara.publicinspect.AppPath.SDCARD_PATH.toString()));
	}

	/** The main screen's my-cases tab, then the share button of the case's row. */
	Start.Screen shareTheCase() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		screen.step("tap:我的爆料");
		// Runs main-looper work posted within 600 ms before the screen settles.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		screen.settle(1500);
		ListView list = caseList(screen.activity.getWindow().getDecorView());
		// Builds row 0 directly from the adapter and clicks that row's share image.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(cn.com.pelrara.publicinspect.R.id.case_list_item_share_img).performClick();
		screen.settle(1500);
		assertEquals(ShareActivity.class, screen.activity.getClass());
		return screen;
	}

	/**
	 * Searches the view tree depth first for the first ListView whose adapter holds at least one
	 * item and whose first item is an InspectReport. Returns null if no view in the tree matches.
	 */
	static ListView caseList(View view) {
		if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0
				&& ((ListView) view).getItemAtPosition(0) instanceof InspectReport)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = caseList(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Throws ClassCastException if the view with this id is not a TextView.
	 */
	static String text(Start.Screen screen, String id) {
		return ((TextView) screen.find(id)).getText().toString();
	}

	@Test
	public void aCaseIsSharedToWeixinTencentAndSohuWithTheirSignIns() throws Exception {
		Start.Screen screen = shareTheCase();
		// This shared text is the expected payload for the Weixin message, the Tencent post and
		// the Sohu body.
		String content = text(screen, "share_info");
		assertTrue(content, content.endsWith("路灯坏了"));
		assertEquals("未授权", text(screen, "share_qq_state"));
		assertEquals("未授权", text(screen, "share_sohu_state"));

		screen.find("share_weixin").performClick();
		SendMessageToWX.Req wx = (SendMessageToWX.Req) IWXAPI.sentRequests.get(0);
		assertEquals(content, ((WXTextObject) wx.message.mediaObject).text);

		// Tencent: the first tap signs in, the second posts with the token
		screen.find("share_qq").performClick();
		// The first tap only signs in, so no post is recorded yet.
		assertEquals("鉴权成功", ShadowToast.getTextOfLatestToast());
		assertTrue(WeiboAPI.posts.isEmpty());
		screen.find("share_qq").performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals("tencent-token", WeiboAPI.posts.get(0).accessToken);
		assertTrue(WeiboAPI.posts.get(0).content.startsWith(content));

		screen.find("share_sina").performClick();
		assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());

		// Sohu: the account is set on its screen first
		screen.find("share_sohu").performClick();
		screen.settle(1000);
		assertEquals(SohuAuthActivity.class, screen.activity.getClass());
		((TextView) screen.find("sohu_setting_username")).setText("zhangsan");
		((TextView) screen.find("sohu_setting_password")).setText("secret");
		screen.find("sohu_setting_save").performClick();
		screen.step("click:sohu_setting_back");
		assertEquals(ShareActivity.class, screen.activity.getClass());
		// the device resumes the share screen under the closed one
		new android.app.Instrumentation().callActivityOnResume(screen.activity);
		// Both states now read as authorised: Sohu's from the saved account and Tencent's from the
		// earlier sign-in.
		assertEquals("已授权", text(screen, "share_sohu_state"));
		assertEquals("已授权", text(screen, "share_qq_state"));
		screen.find("share_sohu").performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The Sohu post reaches the recorded list on another thread, so the test polls for up to
		// 50 × 100 ms = 5 s. If the list is still empty, get(0) fails.
		for (int i = 0; i < 50 && sohu.posts.isEmpty(); i++)
			Thread.sleep(100);
		SohuWeiboServer.Post post = sohu.posts.get(0);
		assertEquals("https://api.t.sohu.com/statuses/upload.xml", post.uri);
		// HTTP Basic authorization is the Base64 encoding of "username:password".
		assertEquals("Basic " + java.util.Base64.getEncoder().encodeToString("zhangsan:secret".getBytes("UTF-8")), post.authorization);
		// The body carries the shared text form-URL-encoded.
		assertTrue(post.body, post.body.contains(URLEncoder.encode(content, "UTF-8")));
	}

	@Test
	public void withoutWeixinNothingIsSentAndADeclinedTencentSignInPostsNothing() throws Exception {
		// Both flags are set before shareTheCase so that the share screen starts with Weixin
		// absent and the Tencent user declining.
		IWXAPI.clientInstalled = false;
		AuthHelper.userAccepts = false;
		Start.Screen screen = shareTheCase();
		screen.find("share_weixin").performClick();
		assertEquals("对不起，注册失败", ShadowToast.getTextOfLatestToast());
		assertTrue(IWXAPI.sentRequests.isEmpty());

		screen.find("share_qq").performClick();
		// Each declined sign-in shows the failure toast with code -1, and the state text stays
		// unauthorised.
		assertEquals("鉴权失败 : -1", ShadowToast.getTextOfLatestToast());
		screen.find("share_qq").performClick();
		assertEquals("鉴权失败 : -1", ShadowToast.getTextOfLatestToast());
		assertTrue(WeiboAPI.posts.isEmpty());
		assertEquals("未授权", text(screen, "share_qq_state"));
	}
}
