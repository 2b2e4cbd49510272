/*
 * Checks that an IM message handed to the server reaches the running program and makes it
 * broadcast a receive notice. Each test starts the services with ImConnectionTest.start and stops
 * them afterwards. It takes the main screen online, then calls ServerUtil.sendIMMsg directly. It
 * checks that the inspector recorded the call and the content, and then polls for the broadcast.
 */
package cn.com.pelrara.publicinspect.im;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.com.im.basetlibrary.util.ServerUtil;
import cn.com.pelrara.publicinspect.PelraraMsgBo;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

/**
 * A message sent to the server with ServerUtil.sendIMMsg (nothing in the program calls it yet)
 * reaches its receiver's running program over IM and notifies there.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerMsgTest {
	/**
	 * The receiver ID is ImConnectionTest's ME, so the message is addressed to the user that class
	 * works with.
	 */
	static final String ME = ImConnectionTest.ME;
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = ImConnectionTest.start();
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	/**
	 * Scans every broadcast recorded on the Robolectric application shadow, so the check holds as
	 * soon as any matching intent has been sent during the test.
	 */
	boolean notified() {
		for (android.content.Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("cn.com.pelrara.egovamobile.RECEIVE_PELRARA_MSG".equals(i.getAction()))
				return true;
		return false;
	}

	@Test
	public void aMessageSentToTheServerReachesTheUserAndNotifies() throws Exception {
		Start.Screen screen = ImConnectionTest.mainScreenOnline(standIns);

		PelraraMsgBo msg = new PelraraMsgBo();
		msg.setSendID("13900000002");
		msg.setSendName("李四");
		msg.setReceiveID(ME);
		msg.setContent("案件已受理");
		ServerUtil.sendIMMsg(AppConfig.serverUrl, msg);

		// The inspector must have seen the sendIMMsg call, and the text it received must carry the
		// message content.
		assertTrue(standIns.inspector.calls().contains("sendIMMsg"));
		assertTrue(standIns.inspector.received.toString().contains("案件已受理"));
		// Passes notified as the condition to ImConnectionTest.waitFor, with 15000 as its limit,
		// so the broadcast may arrive after the server forwards the message.
		assertTrue(ImConnectionTest.waitFor(screen, 15000, this::notified));
	}
}
