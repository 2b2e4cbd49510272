package cn.com.pelrara.publicinspect.infopersonal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.stubs.PersonalFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** What the personal centre's tests share: the stand-ins with an account, the way to the tab. */
final class Personal {
	static final String PHONE = "13800000001", PASSWORD = "secret1";

	final StandIns standIns;
	final PersonalFunctions server;

	Personal() throws Exception {
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		server = PersonalFunctions.of(standIns.data);
		// the city configuration an earlier test cached names a stopped stand-in's address
		java.io.File[] cached = new java.io.File(cn.com.pelrara.publicinspect.AppPath.FILE_CITY_CONFIG.toString()).listFiles();
		for (int i = 0; cached != null && i < cached.length; i++)
			cached[i].delete();
	}

	/** An account on the server, registered before the test. */
	PersonalFunctions.Account account() {
		PersonalFunctions.Account a = new PersonalFunctions.Account(PHONE);
		a.name = "张三";
		a.password = PASSWORD;
		a.inviteCode = "100000";
		server.accounts.put(PHONE, a);
		return a;
	}

	/** The account logged in on the device, as the login screen leaves it. */
	void loggedIn(PersonalFunctions.Account a) {
		loggedIn(a, 0);
	}

	/** ... with the hot point group (格格群) id the login hands out. */
	void loggedIn(PersonalFunctions.Account a, int gegeQun) {
		UserInfo user = new UserInfo();
		user.setPersonName(a.name);
		user.setCellPhone(a.phone);
		user.setMark(a.mark);
		user.setCurMark(a.curMark);
		user.setGegeQunId(gegeQun);
		new InfoPersonalRepository().saveUserInfo(user);
	}

	/** From the start through the city choice to the personal tab. */
	Start.Screen personalTab() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		click(screen, "我");
		// the tab opens after MainActivity's 500 ms delay on the main looper
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		screen.settle(1500);
		return screen;
	}

	/** Runs the program until the condition holds (at most 10 s). */
	static void until(Start.Screen screen, java.util.function.BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 40 && !condition.getAsBoolean(); i++)
			screen.settle(250);
	}

	static void click(Start.Screen screen, String text) {
		View view = find(screen.activity.getWindow().getDecorView(), text);
		if (view == null)
			throw new IllegalArgumentException("no " + text + " on " + screen.activity);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View)
			view = (View) view.getParent();
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	void stop() throws Exception {
		standIns.stop();
	}
}
