/*
 * Servers from StandIns.startAll run around each test. The test checks that the package's launcher
 * intent resolves to LoginActivity, then opens that activity with the same intent and expects 市民通
 * among its texts.
 */
package cn.com.pelrara.publicinspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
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
	public void tearDown() throws Exception {
		standIns.stop();
	}

	@Test
	public void launcherShowsTheLoginScreen() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("cn.com.pelrara.publicinspect");
		// Resolving through the package manager checks the manifest's launcher entry, not only the
		// activity class.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		assertEquals(LoginActivity.class.getName(), info.activityInfo.name);

		Start.Screen screen = Start.Screen.open(LoginActivity.class, launcher);
		assertTrue(screen.texts().toString(), screen.texts().contains("市民通"));
	}
}
