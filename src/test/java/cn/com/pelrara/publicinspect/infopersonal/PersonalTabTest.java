/*
 * Tests the personal tab reached from the start through the city choice. It checks the logged-in
 * user and the message count, the messages and reports rows, the login prompt when nobody is
 * logged in, the daily sign-in, the detail screen's name change, and the identity screen's checks
 * on the device. Each test builds a fresh Personal and stops it afterwards. Server state is set on
 * the account before personalTab opens the screens.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.stubs.PersonalFunctions;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The personal tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {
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
	public void thePersonalTabShowsTheLoggedInUserAndItsMessages() throws Exception {
		PersonalFunctions.Account a = personal.account();
		// Two messages for the phone make the tab show a count of (2).
		personal.server.addMessage(a.phone, new PersonalFunctions.Message("案件已处理", "您的爆料已处理完毕", "市民通", "2026-12-01 10:00"));
		personal.server.addMessage(a.phone, new PersonalFunctions.Message("积分到账", "签到积分已到账", "市民通", "2026-12-02 10:00"));
		personal.loggedIn(a);

		Start.Screen screen = personal.personalTab();

		List<String> texts = screen.texts();
		assertTrue(texts.toString(), texts.contains("张三") && texts.contains(Personal.PHONE) && texts.contains("(2)"));

		screen.find("msg_content").performClick();
		screen.settle(1500);
		assertEquals(MyMessageActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("案件已处理") && screen.texts().contains("积分到账"));
	}

	/** 爆料记录 opens the user's reports in the main screen. */
	@Test
	public void theRecordRowOpensMyReports() throws Exception {
		Start.Screen screen = personal.personalTab();
		screen.find("record_content").performClick();
		screen.settle(1500);
		// The reports screen is recognised by its case list title button.
		assertTrue(screen.find("case_list_title_right_btn") != null);
	}

	@Test
	public void withoutLoginTheTabAsksForItFirst() throws Exception {
		Start.Screen screen = personal.personalTab();
		// With no saved user the tab shows placeholder text, and opening the detail prompts for
		// login and opens the login screen.
		assertTrue(screen.texts().toString(), screen.texts().contains("未填写"));

		screen.find("infoperson_image_rlt").performClick();
		screen.settle(1000);

		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(InfoPersonalLoginActivity.class, screen.activity.getClass());
	}

	@Test
	public void theDailySignInEarnsCreditsOnceADay() throws Exception {
		PersonalFunctions.Account a = personal.account();
		personal.loggedIn(a);
		Start.Screen screen = personal.personalTab();

		// the row that signs in says so
		screen.step("tap:签到");
		Personal.until(screen, () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		// One sign-in must credit exactly SIGN_IN_MARK, and the second attempt on the same day
		// must leave it unchanged.
		assertEquals(PersonalFunctions.SIGN_IN_MARK, a.curMark);

		screen.find("register_content").performClick();
		// Waits for the toast to change away from the first success before asserting the refusal.
		Personal.until(screen, () -> !"签到成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
		assertEquals(PersonalFunctions.SIGN_IN_MARK, a.curMark);
	}

	@Test
	public void theDetailScreenShowsTheServersUserAndChangesTheName() throws Exception {
		PersonalFunctions.Account a = personal.account();
		// The server totals are set before the user is saved, and the detail screen must leave the
		// current mark at 20.
		a.mark = 30;
		a.curMark = 20;
		personal.loggedIn(a);
		Start.Screen screen = personal.personalTab();

		screen.find("infoperson_image_rlt").performClick();
		screen.settle(1500);
		assertEquals(InfoPersonalDetailActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("张三") && screen.texts().contains(Personal.PHONE));
		assertEquals(20, new InfoPersonalRepository().loadUserInfo().getCurMark());

		screen.find("infoperson_name").performClick();
		screen.settle(1000);
		screen.step("type:infoperson_edit=张三丰");
		screen.find("completeButton").performClick();
		Personal.until(screen, () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The new name must be stored both on the server account and in the saved user.
		assertEquals("张三丰", a.name);
		assertEquals("张三丰", new InfoPersonalRepository().loadUserInfo().getPersonName());
	}

	@Test
	public void theIdentityScreenRefusesAnEmptyNameOrMissingPhotos() throws Exception {
		personal.loggedIn(personal.account());
		Start.Screen screen = personal.personalTab();
		screen.find("infoperson_title_right_btn").performClick();
		screen.settle(1000);
		assertEquals(InfoPersonalIdentifyActivity.class, screen.activity.getClass());

		// An ID without a name is refused first, and a name without photos is refused next; both
		// checks are asserted without settling.
		screen.step("type:infoperson_identify_id=420100199001011234");
		screen.find("identifyButton").performClick();
		assertEquals("姓名不能为空，请填写", ShadowToast.getTextOfLatestToast());

		screen.step("type:infoperson_identify_name=张三");
		screen.find("identifyButton").performClick();
		assertEquals("请提供身份证正反两张照片", ShadowToast.getTextOfLatestToast());
	}
}
