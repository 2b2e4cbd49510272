package cn.com.pelrara.publicinspect.mycase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.stubs.InspectorServer;
import cn.com.pelrara.publicinspect.stubs.ReportFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class MyCasesTest {
	static final String PHONE = "13800138000";
	private StandIns standIns;
	private ReportFunctions reports;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		reports = ReportFunctions.of(standIns.data);
		UserInfo user = new UserInfo();
		user.setPersonName("张三");
		user.setCellPhone(PHONE);
		new InfoPersonalRepository().saveUserInfo(user);
	}

	@After
	public void tearDown() {
		standIns.stop();
	}

	/** A case reported the way the program reports it (the report job's own test walks the screen). */
	int report(String content, int type) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("content", content);
		p.put("typeID", String.valueOf(type));
		p.put("personName", "张三");
		p.put("cellPhone", PHONE);
		p.put("address", "解放路12号");
		p.put("uniqueID", PHONE + content.hashCode());
		p.put("mediaNum", "0");
		return Integer.parseInt((String) standIns.inspector.functions.get("publicReport").apply(p));
	}

	/** The main screen after the city choice, on its my-cases tab. */
	Start.Screen myCasesTab() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		assertEquals(MainActivity.class, screen.activity.getClass());
		clickText(screen.activity.getWindow().getDecorView(), "我的爆料");
		// the tab switch waits 500 ms on the main looper
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		screen.settle(1500);
		return screen;
	}

	static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
				if (v.isClickable())
					return v.performClick();
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (clickText(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	@Test
	public void theTabListsTheCasesOfTheUser() throws Exception {
		report("路灯坏了", 1);
		report("井盖丢失", 3);
		Start.Screen screen = myCasesTab();
		System.out.println(screen.texts());
		System.out.println(standIns.inspector.calls());
		assertTrue(screen.texts().contains("井盖丢失"));
	}
}
