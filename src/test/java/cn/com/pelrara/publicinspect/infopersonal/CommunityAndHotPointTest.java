/*
 * Tests the community choice and the hot point verification list against the server functions and
 * the local region tables. setUp registers an account and lets the program put its database in
 * place. It then empties District, Street and Community, so each test controls the regions through
 * regions(). The community screen lists regions from those tables and sends the choice to the
 * server. The hot point list shows only points unverified for a month and confirms or deletes them
 * there.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.DatabaseHelper;
import cn.com.pelrara.publicinspect.stubs.PersonalFunctions;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The user's community, and the hot points the user verifies. */
@RunWith(RobolectricTestRunner.class)
public class CommunityAndHotPointTest {
	private Personal personal;
	private PersonalFunctions.Account account;

	@Before
	public void setUp() throws Exception {
		personal = new Personal();
		account = personal.account();
		// the database the program's start puts in place
		cn.com.pelrara.publicinspect.LoginActivity.initAssets();
		android.database.sqlite.SQLiteDatabase db = DatabaseHelper.getDatabase();
		db.execSQL("delete from District");
		db.execSQL("delete from Street");
		db.execSQL("delete from Community");
	}

	@After
	public void tearDown() throws Exception {
		personal.stop();
	}

	/**
	 * One district (1), holding one street (11), holding one community (111), linked by their ids;
	 * the test below expects exactly these ids back.
	 */
	private static void regions() {
		android.database.sqlite.SQLiteDatabase db = DatabaseHelper.getDatabase();
		db.execSQL("insert into District(ID, Name) values (?, ?)", new Object[] { 1, "东宝区" });
		db.execSQL("insert into Street(ID, Name, DistrictID) values (?, ?, ?)", new Object[] { 11, "龙泉街道", 1 });
		db.execSQL("insert into Community(ID, Name, DistrictID, StreetID) values (?, ?, ?, ?)", new Object[] { 111, "象山社区", 1, 11 });
	}

	private Start.Screen communityScreen() throws Exception {
		Start.Screen screen = Start.Screen.open(CommunityQueryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommunityQueryActivity.class));
		screen.settle(500);
		return screen;
	}

	@Test
	public void theChosenCommunityIsSentAndKept() throws Exception {
		regions();
		// The user is saved on the device before the screen opens, since the screen sends the
		// choice for that user.
		personal.loggedIn(account);
		Start.Screen screen = communityScreen();
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("东宝区", "龙泉街道", "象山社区")));

		screen.find("gegequn_btn").performClick();
		// Personal.until polls at most 40 times, 250 ms apart, for the success toast.
		Personal.until(screen, () -> "更新社区信息成功".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("更新社区信息成功", ShadowToast.getTextOfLatestToast());
		// The server account must now hold community 111, and the device's saved user must hold
		// street 11.
		assertEquals(111, account.communityId);
		assertEquals(11, new InfoPersonalRepository().loadUserInfo().getStreetId());
	}

	@Test
	public void anIncompleteChoiceOrAnUnknownUserIsRefused() throws Exception {
		personal.loggedIn(account);
		// The region tables are still empty here, so the choice is incomplete and the refusal is
		// asserted at once.
		communityScreen().find("gegequn_btn").performClick();
		assertEquals("社区未选择完全", ShadowToast.getTextOfLatestToast());

		regions();
		// The device still has the user saved, but the server no longer knows it, so the update is
		// refused.
		personal.server.accounts.clear();
		Start.Screen screen = communityScreen();
		screen.find("gegequn_btn").performClick();
		Personal.until(screen, () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hotPointsUnverifiedForAMonthAreListedToConfirmOrDelete() throws Exception {
		// Points 7 and 8 were last verified 40 days ago and point 9 three days ago, so only 7 and
		// 8 should be listed.
		personal.server.hotPoints.add(new PersonalFunctions.HotPoint(7, "便民超市", "0724-1234567", "象山大道1号", LocalDate.now().minusDays(40).toString()));
		personal.server.hotPoints.add(new PersonalFunctions.HotPoint(8, "新药房", "", "象山大道2号", LocalDate.now().minusDays(40).toString()));
		personal.server.hotPoints.add(new PersonalFunctions.HotPoint(9, "刚核实的店", "", "象山大道3号", LocalDate.now().minusDays(3).toString()));
		// Saves the user with hot point group id 1.
		personal.loggedIn(account, 1);

		Start.Screen screen = Start.Screen.open(HotVerifyListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HotVerifyListActivity.class));
		screen.settle(1000);
		java.util.List<String> texts = screen.texts();
		// Rows are matched by the labelled ids, and 9 must be absent.
		assertTrue(texts.toString(), texts.contains("名称：7") && texts.contains("名称：8") && !texts.contains("名称：9"));

		android.widget.ListView list = ((HotVerifyListActivity) screen.activity).listView.getListView();
		// Row 0 is point 7, the first point added, and passing it must set its update date to
		// today on the server.
		list.getChildAt(0).findViewById(screen.activity.getResources().getIdentifier("pass_btn", "id", screen.activity.getPackageName())).performClick();
		Personal.until(screen, () -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(LocalDate.now().toString(), personal.server.hotPoints.get(0).updated);

		// Row 1 is point 8; its fail button asks for confirmation, and after that the server must
		// no longer hold it.
		list.getChildAt(1).findViewById(screen.activity.getResources().getIdentifier("fail_btn", "id", screen.activity.getPackageName())).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Personal.until(screen, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(personal.server.hotPoints.stream().anyMatch(h -> h.id == 8));
	}
}
