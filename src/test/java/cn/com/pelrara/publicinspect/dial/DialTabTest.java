/*
 * Drives the app from launch through choosing a city to the quick-dial screen under 更多, and checks
 * two things. The numbers put into standIns.data.dial must be listed beside their names. Tapping
 * one must send a call intent. Each test gets its own StandIns, started with the sample city in
 * setUp and stopped in tearDown.
 */
package cn.com.pelrara.publicinspect.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class DialTabTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	@Test
	public void theDialTabListsTheServersNumbersAndCallsOne() throws Exception {
		standIns.data.dial.put("市民热线", "12345");
		standIns.data.dial.put("报警", "110");
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		assertEquals(MainActivity.class, screen.activity.getClass());
		// the basic data service fetches the official numbers in the background
		for (int i = 0; i < 40 && !standIns.inspector.calls().contains("publicLogin"); i++)
			screen.settle(250);
		// The loop checks for a recorded publicLogin every 250 ms, at most 40 times, about 10 s.
		// This extra second gives the fetched numbers time to reach the screen before the tab is
		// opened.
		screen.settle(1000);

		screen.step("tap:更多");
		screen.step("tap:快速拨号");
		List<String> texts = screen.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("市民热线", "12345", "报警", "110")));

		screen.step("tap:110");
		// The newest entry in screen.outside is taken as the intent that the tap on 110 produced.
		Intent call = screen.outside.get(screen.outside.size() - 1);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:110", call.getData().toString());
	}
}
