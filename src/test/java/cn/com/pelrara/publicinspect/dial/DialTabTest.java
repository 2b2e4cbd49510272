package cn.com.pelrara.publicinspect.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class DialTabTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		MainActivity.tabItems = null;
		cn.com.pelrara.publicinspect.BasicDataService.checkingUpdate = false;
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
	}

	@After
	public void tearDown() {
		standIns.stop();
	}

	/** Walks from the start to the main screen, then through "更多" to the named tab. */
	private Start.Screen openTab(String name) throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		assertEquals(MainActivity.class, screen.activity.getClass());
		// the basic data service fetches the official numbers and accounts in the background
		for (int i = 0; i < 60 && !standIns.inspector.calls().contains("publicLogin"); i++)
			screen.settle(250);
		assertTrue(standIns.inspector.calls().contains("publicLogin"));
		screen.settle(1000);
		click(screen, "更多");
		click(screen, name);
		return screen;
	}

	private static Intent started;

	private static void click(Start.Screen screen, String text) throws Exception {
		View view = byText(screen.activity.getWindow().getDecorView(), text);
		if (view == null)
			throw new AssertionError("no " + text + " in " + screen.texts());
		while (!view.hasOnClickListeners() && view.getParent() instanceof View)
			view = (View) view.getParent();
		view.performClick();
		started = Shadows.shadowOf(screen.activity).peekNextStartedActivity();
		// the main screen switches tabs half a second after the click
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		screen.settle(1500);
	}

	private static View byText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown())
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = byText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void theDialTabListsTheServersNumbersAndCallsOne() throws Exception {
		standIns.data.dial.put("市民热线", "12345");
		standIns.data.dial.put("报警", "110");
		Start.Screen screen = openTab("快速拨号");
		List<String> texts = screen.texts();
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("市民热线", "12345", "报警", "110")));
		assertTrue(standIns.inspector.calls().contains("publicLogin"));

		click(screen, "110");
		Intent call = started;
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:110", call.getData().toString());
	}
}
