/*
 * Drives the account screens end to end against the Personal helper's server functions. The
 * screens covered are login from the personal tab, logout from settings, refused logins,
 * registration with a texted code, the register screen's name-and-phone step, and password reset.
 * Each test builds a fresh Personal and stops it afterwards. The helpers loginScreen, login and
 * fillForm type into views by id, click, and then settle so that server replies and toasts land
 * before the asserts. fillForm reads the verification code back out of the SMS the server recorded
 * for the phone.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.stubs.PersonalFunctions;
import cn.com.pelrara.publicinspect.stubs.Start;

/** Log in and out, register, set the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Created anew in setUp for each test, so accounts, SMS and logouts from one test never carry
	 * over.
	 */
	private Personal personal;

	@Before
	public void setUp() throws Exception {
		personal = new Personal();
	}

	@After
	public void tearDown() throws Exception {
		personal.stop();
	}

	/**
	 * Opens the login screen directly with a "title" extra, skipping the start and city choice.
	 */
	private Start.Screen loginScreen() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoPersonalLoginActivity.class);
		intent.putExtra("title", "登录");
		return Start.Screen.open(InfoPersonalLoginActivity.class, intent);
	}

	/**
	 * After the click it settles 1500 ms so the login reply and its toast arrive before the caller
	 * asserts.
	 */
	private void login(Start.Screen screen, String phone, String password) throws Exception {
		screen.step("type:login_phone=" + phone);
		screen.step("type:login_password=" + password);
		screen.find("login_login_btn").performClick();
		screen.settle(1500);
	}

	@Test
	public void loggingInFromThePersonalTabShowsTheUserAndLoggingOutEndsTheSession() throws Exception {
		PersonalFunctions.Account account = personal.account();
		// These values go into the server's user reply, and the check below reads the flag back as
		// 21 from the saved user.
		account.bankManager = 21; // a manager of 中国工商银行
		account.gegeQun = 1; // a 格格群 member
		Start.Screen screen = personal.personalTab();
		screen.find("infoperson_title_login_btn").performClick();
		screen.settle(1500);
		// Clicking the title's login button replaces the screen's activity with the login
		// activity.
		assertEquals(InfoPersonalLoginActivity.class, screen.activity.getClass());

		login(screen, Personal.PHONE, Personal.PASSWORD);

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Personal.PHONE, new InfoPersonalRepository().loadUserInfo().getCellPhone());
		// The login must also have fetched the public user from the server.
		assertTrue(personal.standIns.inspector.calls().contains("getPublicUser"));
		assertEquals(21, new InfoPersonalRepository().loadUserInfo().getBankManagerFlag());
		assertTrue(screen.texts().toString(), screen.texts().contains("热点审核"));

		// the settings tab's exit logs the user out
		Personal.click(screen, "更多");
		screen.settle(500);
		Personal.click(screen, "系统设置");
		// Advances the main looper 600 ms so that delayed main-thread posts run before the screen
		// settles.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		screen.settle(1000);
		screen.find("config_item_exit_rlt").performClick();
		// Confirms the exit dialog, after which the server must have recorded exactly one logout,
		// for PHONE.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		screen.settle(1500);
		assertEquals(java.util.Arrays.asList(Personal.PHONE), personal.server.loggedOut);
	}

	@Test
	public void aWrongPasswordOrAnUnknownPhoneIsRefused() throws Exception {
		// Only PHONE is registered, so the first login reaches the password check and the second
		// phone is unknown to the server.
		personal.account();
		Start.Screen screen = loginScreen();
		login(screen, Personal.PHONE, "wrong");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		screen = loginScreen();
		login(screen, "13900000009", "any");
		assertEquals("该用户未注册", ShadowToast.getTextOfLatestToast());
		// A null phone is mapped to "", so this passes whether the saved user has no phone or an
		// empty one, meaning the refused logins saved nothing.
		assertEquals("", new InfoPersonalRepository().loadUserInfo().getCellPhone() == null ? ""
				: new InfoPersonalRepository().loadUserInfo().getCellPhone());
	}

	/** Fills the registration or password form with the code the server texted. */
	private void fillForm(Start.Screen screen, String phone, String code, String password) throws Exception {
		// Sending the code makes the server record an SMS, and the loop then polls until one
		// exists for this phone.
		screen.step("type:infoperson_edit=" + phone);
		screen.find("infoperson_sendRadom").performClick();
		Personal.until(screen, () -> personal.server.lastSms(phone) != null);
		// A caller passes a code to force that value, for example a wrong one; null means the
		// texted code is used.
		if (code == null) {
			String sms = personal.server.lastSms(phone);
			// Keeps only the digits between the brackets, so a text containing 【123456】 yields
			// "123456"; a text without brackets comes back unchanged.
			code = sms.replaceAll(".*【(\\d+)】.*", "$1");
		}
		screen.step("type:infoperson_radom=" + code);
		screen.step("type:infoperson_password1=" + password);
		screen.step("type:infoperson_password2=" + password);
		screen.find("completeButton").performClick();
		screen.settle(1500);
	}

	@Test
	public void theUserThatRegistersCanThenLogIn() throws Exception {
		Start.Screen screen = loginScreen();
		screen.find("login_register_btn").performClick();
		screen.settle(1500);
		assertEquals(InfoPersonalEditActivity.class, screen.activity.getClass());

		// A null code makes the form use the real texted code.
		fillForm(screen, "13900000002", null, "pw2");

		assertEquals("该手机号注册成功，请登录", ShadowToast.getTextOfLatestToast());
		// The server keys its accounts by phone, and the new account must hold the typed password.
		PersonalFunctions.Account a = personal.server.accounts.get("13900000002");
		assertEquals("pw2", a.password);
		login(loginScreen(), "13900000002", "pw2");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registeringWithAWrongCodeOrAnEmptyPasswordIsRefused() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoPersonalEditActivity.class);
		intent.putExtra("个人信息", "注册");
		Start.Screen screen = Start.Screen.open(InfoPersonalEditActivity.class, intent);
		// "000000" is typed instead of the texted code, but the code is still sent, so an SMS
		// exists for the retry below.
		fillForm(screen, "13900000003", "000000", "pw");
		assertEquals("验证码不正确！", ShadowToast.getTextOfLatestToast());

		String code = personal.server.lastSms("13900000003").replaceAll(".*【(\\d+)】.*", "$1");
		screen.step("type:infoperson_radom=" + code);
		// Only the first password field is emptied, and the refusal is asserted without settling,
		// so it comes from a check on the device.
		screen.step("type:infoperson_password1=");
		screen.find("completeButton").performClick();
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt may have reached the server's registration call.
		assertFalse(personal.standIns.inspector.calls().contains("publicNewUser"));
	}

	@Test
	public void theRegisterScreenGoesOnOnlyWithNameAndPhone() throws Exception {
		// Runs the start and the city choice first, and then the register screen opens over them.
		Start.Screen screen = personal.personalTab();
		screen = Start.Screen.open(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
		screen.settle(1000);
		// With neither name nor phone filled in, the right title button is refused.
		screen.find("infoperson_title_right_btn").performClick();
		assertEquals("请注册个人信息！", ShadowToast.getTextOfLatestToast());

		screen.find("infoperson_name_rlt").performClick();
		screen.settle(1000);
		screen.step("type:infoperson_edit=李四");
		screen.find("completeButton").performClick();
		screen.settle(1000);
		screen.find("infoperson_telphone_rlt").performClick();
		screen.settle(1000);
		screen.step("type:infoperson_edit=13900000004");
		screen.find("infoperson_sendRadom").performClick();
		Personal.until(screen, () -> personal.server.lastSms("13900000004") != null);
		String code = personal.server.lastSms("13900000004").replaceAll(".*【(\\d+)】.*", "$1");
		screen.step("type:infoperson_radom=" + code);
		screen.find("completeButton").performClick();
		screen.settle(1500);

		// The name typed on the first sub-screen must be stored on the account created for the
		// verified phone.
		assertEquals("李四", personal.server.accounts.get("13900000004").name);
		// back on the register screen, which reloads the user when it resumes
		assertEquals(RegisterActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("李四") && screen.texts().contains("13900000004"));
		screen.find("infoperson_title_right_btn").performClick();
		// Reads the next started activity without consuming it, to check that the right button now
		// opens the main activity.
		Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(cn.com.pelrara.publicinspect.WZMainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void theForgottenPasswordIsSetAgainWithTheTextedCode() throws Exception {
		personal.account();
		Start.Screen screen = loginScreen();
		// The find-password button leads to the set-password screen, which fillForm fills like
		// registration.
		screen.find("login_findpwd_btn").performClick();
		screen.settle(1500);
		assertEquals(InfoPersonalSetPwdActivity.class, screen.activity.getClass());

		fillForm(screen, Personal.PHONE, null, "newpw");

		assertEquals("密码修改成功，请登录", ShadowToast.getTextOfLatestToast());
		// The server account must now hold the new password.
		assertEquals("newpw", personal.server.accounts.get(Personal.PHONE).password);
	}
}
