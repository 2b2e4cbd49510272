/*
 * Opens the feedback screen by explicit class name, the way a FUNCTION-type configuration item
 * would. An empty description must be refused with a toast, while a filled one must land in
 * SettingsFunctions' feedbacks list. Then the traffic statistics screen is opened. Its private
 * histogram arrays are read by reflection to check that the upload was counted as Wi-Fi traffic
 * only.
 */
package cn.com.pelrara.publicinspect.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.SettingsFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;
import cn.com.pelrara.publicinspect.util.config.SettingsScreens;

/** Feedback and traffic statistics open as items that the city's configuration names (type FUNCTION). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	@Test
	public void aFeedbackIsSentAndAnEmptyOneRefused() throws Exception {
		// 如城市配置中类型为FUNCTION的功能项（LawCache）那样启动
		Start.Screen screen = Start.Screen.open(FeedbackActivity.class, new android.content.Intent()
				.setClassName("cn.com.pelrara.publicinspect", "cn.com.pelrara.publicinspect.feedback.FeedbackActivity"));

		screen.find("feedback_title_right_btn").performClick();
		// This click comes before anything is typed, so the latest toast must be the empty-input
		// refusal.
		assertEquals("请输入反馈意见！", ShadowToast.getTextOfLatestToast());
		screen.step("type:feedback_desc=路灯不亮");
		screen.find("feedback_title_right_btn").performClick();
		// The wait before reading feedbacks.get(0) gives the submission time to reach
		// standIns.data, so the list is not read while it may still be empty.
		screen.settle(1500);
		assertEquals("路灯不亮", SettingsFunctions.of(standIns.data).feedbacks.get(0).content);
		assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());

		screen = Start.Screen.open(cn.com.pelrara.publicinspect.util.monitor.TrafficStatsActivity.class, new android.content.Intent());
		screen.settle(500);
		// The screen must show its 返回 text and must not be finishing. Either failure prints the
		// visible texts.
		assertTrue(screen.texts().toString(), screen.texts().contains("返回") && !screen.activity.isFinishing());
		// today's Wi-Fi carried the feedback, the mobile network nothing
		long[] wifi = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(screen.activity, "wifiHistogram"), "barValues");
		long[] mobile = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(screen.activity, "mobileHistogram"), "barValues");
		// With index 6 as today, wifi[5] == 0 also checks that none of the traffic was booked to
		// the preceding bar.
		assertTrue(wifi[6] > 0 && wifi[5] == 0 && mobile[6] == 0);
	}
}
