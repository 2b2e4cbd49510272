package cn.com.pelrara.publicinspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
	}

	@After
	public void tearDown() {
		standIns.stop();
	}

	@Test
	public void launcherShowsTheLoginScreen() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		assertEquals(LoginActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("市民通"));
	}
}
