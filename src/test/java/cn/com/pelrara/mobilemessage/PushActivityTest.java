/*
 * Builds PushActivity through Robolectric and checks that its target label reads the test client
 * id followed by " on test/#". After a click on start, the next recorded service start must be
 * PushService, start must be disabled and stop enabled.
 */
package cn.com.pelrara.mobilemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.com.pelrara.publicinspect.R;

/** The push screen names the test client and its topics; 启动 starts the push service and then only 停止 is offered. */
@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {
	@Test
	public void startStartsThePushServiceAndOffersStop() throws Exception {
		PushActivity screen = Robolectric.buildActivity(PushActivity.class).setup().get();
		assertEquals(PushService.TEST_CLIENT_ID + " on test/#", ((TextView) screen.findViewById(R.id.push_target)).getText().toString());

		screen.findViewById(R.id.push_start).performClick();

		// Robolectric records started services rather than running them; this reads the next
		// recorded one.
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		assertTrue(!screen.findViewById(R.id.push_start).isEnabled() && screen.findViewById(R.id.push_stop).isEnabled());
	}
}
