package cn.com.pelrara.publicinspect.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.im.socketlibrary.packet.BasePacket;
import cn.com.im.socketlibrary.packet.LoginPacket;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The IM connection that the main screen opens for the user, and its reconnect. */
@RunWith(RobolectricTestRunner.class)
public class ImConnectionTest {
	static final String ME = "13800000001";
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = start();
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	/** The stand-ins with the sample city, and ME logged in on the device. */
	static StandIns start() throws Exception {
		StandIns standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		login(ME, "张三");
		return standIns;
	}

	/** From the start through the city choice to the main screen, whose IM connection has logged ME in. */
	static Start.Screen mainScreenOnline(StandIns standIns) throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		assertTrue(waitFor(screen, 15000, () -> standIns.im.online.containsKey(ME)));
		return screen;
	}

	/** How many times slower than a machine at rest the waits for real sockets allow the machine to be. */
	static final int SLOWER = 4;

	static void login(String phone, String name) {
		UserInfo user = new UserInfo();
		user.setPersonName(name);
		user.setCellPhone(phone);
		new InfoPersonalRepository().saveUserInfo(user);
	}

	/**
	 * Runs the program until the condition holds or the time is up: the given time as a machine at rest
	 * needs it, times SLOWER, so that a slow or busy machine also meets it (it returns as soon as it holds).
	 */
	public static boolean waitFor(Start.Screen screen, long millis, java.util.concurrent.Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + millis * SLOWER;
		while (System.currentTimeMillis() < end) {
			// the clock moves on too, so that lists lay out their new rows
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (done.call())
				return true;
			screen.settle(200);
		}
		return done.call();
	}

	int logins() {
		int n = 0;
		synchronized (standIns.im.received) {
			for (BasePacket p : standIns.im.received)
				if (p instanceof LoginPacket && ME.equals(p.getSendID()))
					n++;
		}
		return n;
	}

	/** A packet is read back as the kind that was sent: the server's update notice is no request. */
	@Test
	public void anUpdateNoticeIsReadBackAsOne() throws Exception {
		cn.com.im.socketlibrary.packet.UpdatePacket notice = new cn.com.im.socketlibrary.packet.UpdatePacket(1);
		notice.setContent("新版本");
		java.util.List got = cn.com.im.socketlibrary.util.PacketUtil.getPacketsReceived(
				cn.com.im.socketlibrary.util.PacketUtil.getPacketSendStr(cn.com.im.socketlibrary.util.PacketUtil.getPackets(notice)));
		assertEquals("新版本", ((cn.com.im.socketlibrary.packet.UpdatePacket) got.get(0)).getContent());
	}

	@Test
	public void theMainScreenLogsTheUserInAndReconnectsAfterTheServerDrops() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		assertEquals(MainActivity.class, screen.activity.getClass());

		assertTrue(waitFor(screen, 15000, () -> standIns.im.online.containsKey(ME)));
		int before = logins();

		standIns.im.drop(ME);

		assertTrue(waitFor(screen, 15000, () -> standIns.im.online.containsKey(ME)));
		assertTrue(logins() > before);
	}
}
