/*
 * Tests the credit screens against the server functions. setUp gives the account 100 plus 50
 * credits and one exchange rule, rule 1 costing 100, and saves the user on the device. Each screen
 * is opened directly with a plain intent and settled. The tests cover the history and current
 * total, a successful exchange that drops the credits to 50 and shows up in the exchanged list and
 * its detail, the start's sample rules, and refusals made on the device and by the server.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.stubs.PersonalFunctions;
import cn.com.pelrara.publicinspect.stubs.Start;

/** Credits: history, exchange for phone credit, the exchanges made. */
@RunWith(RobolectricTestRunner.class)
public class CreditTest {
	private Personal personal;
	private PersonalFunctions.Account account;

	@Before
	public void setUp() throws Exception {
		personal = new Personal();
		account = personal.account();
		// Two records totalling 150, which the history lists by reason with signed amounts and the
		// credit screen shows as the current total.
		personal.server.addCredit(account, "注册", 100);
		personal.server.addCredit(account, "签到", 50);
		// Rule 1 costs 100, so 150 credits can buy it once.
		personal.server.rules.add(new PersonalFunctions.Rule(1, "话费10元", "充值10元话费", 100));
		personal.loggedIn(account);
	}

	@After
	public void tearDown() throws Exception {
		personal.stop();
	}

	/** Opened as the credit overview (CreditCensusActivity) opens them. */
	private Start.Screen open(Class<? extends Activity> type) throws Exception {
		Start.Screen screen = Start.Screen.open(type, new Intent(RuntimeEnvironment.getApplication(), type));
		screen.settle(1000);
		return screen;
	}

	@Test
	public void theHistoryListsWhatTheCreditsWereFor() throws Exception {
		Start.Screen screen = open(CreditHisListActivity.class);
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("签到", "+50", "注册", "+100")));

		screen = open(CreditActivity.class);
		assertTrue(screen.texts().toString(), screen.texts().contains("当前可用积分:150"));
		// The last request the inspector received must carry type 2.
		assertTrue(personal.standIns.inspector.received.toString(), personal.standIns.inspector.received.get(personal.standIns.inspector.received.size() - 1).contains("<type>2</type>"));
	}

	@Test
	public void exchangingCreditsForPhoneCreditSpendsThemAndListsTheExchange() throws Exception {
		Start.Screen screen = open(CreditHuaFeiActivity.class);
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("话费10元", "所需积分:100", "可以兑换")));

		// Buying rule 1 spends 100 of 150 and leaves 50, on the screen and on the server account.
		screen.find("llt_recharge_10").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Personal.until(screen, () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.texts().contains("当前可用积分:50"));
		assertEquals(50, account.curMark);

		screen = open(CreditExchangedListActivity.class);
		assertTrue(screen.texts().toString(), screen.texts().contains("话费10元"));
		Personal.click(screen, "话费10元");
		screen.settle(1000);
		assertEquals(CreditExcDetailActivity.class, screen.activity.getClass());
		// The exchange detail must show the phone and the pending status, and must have finished
		// loading.
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList(Personal.PHONE, "兑换状态：", "处理中"))
				&& !screen.texts().contains("正在加载..."));
	}

	/** The start's exchange rules: the sample account's credits buy 话费10元 and fall short of 话费20元. */
	@Test
	public void theStartOffersTheSampleAccountItsExchanges() throws Exception {
		// Clearing the rules leaves only those that Start.sampleData adds.
		personal.server.rules.clear();
		Start.sampleData(personal.standIns);
		personal.loggedIn(Start.sampleAccount(personal.standIns.data));
		Start.Screen screen = open(CreditHuaFeiActivity.class);
		// The six texts from index 3 to 8 are compared in order: the first offer can be bought,
		// and the second offer is refused for lack of credits.
		assertEquals(java.util.Arrays.asList("可以兑换", "话费10元", "所需积分:100", "充值10元", "积分不足", "话费20元"), screen.texts().subList(3, 9));
	}

	@Test
	public void anExchangeIsRefusedWithoutEnoughCreditsOrActivity() throws Exception {
		// Rule 2 costs 500, more than the 150 held.
		personal.server.rules.add(new PersonalFunctions.Rule(2, "话费50元", "充值50元话费", 500));
		Start.Screen screen = open(CreditHuaFeiActivity.class);

		screen.find("llt_recharge_20").performClick();
		// Both refusals are asserted without settling, so the device makes them without a server
		// reply.
		assertEquals("您的积分不足，不能兑换", ShadowToast.getTextOfLatestToast());
		screen.find("llt_recharge_50").performClick();
		assertEquals("该活动还没有开始，敬请关注！", ShadowToast.getTextOfLatestToast());

		// the device shows more credits than the server still has: the server refuses
		account.curMark = 40;
		// The device still shows 150, so it lets the exchange through, but the server holds 40 and
		// refuses, and no exchange is recorded.
		screen.find("llt_recharge_10").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Personal.until(screen, () -> "兑换失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("兑换失败", ShadowToast.getTextOfLatestToast());
		assertTrue(personal.server.exchanges.isEmpty());
	}
}
