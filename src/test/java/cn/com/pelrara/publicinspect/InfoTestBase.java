package cn.com.pelrara.publicinspect;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import cn.com.pelrara.publicinspect.stubs.InfoFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The stand-in servers with the information functions, and a shorter settle time. */
public abstract class InfoTestBase {
	protected StandIns standIns;
	protected InfoFunctions info;

	@Before
	public void startServers() throws Exception {
		System.setProperty("settleMillis", "1500");
		standIns = StandIns.startAll();
		info = InfoFunctions.of(standIns.data);
	}

	@After
	public void stopServers() throws Exception {
		standIns.stop();
		System.clearProperty("settleMillis");
	}

	/** Opens the screen as its caller starts it and lets it load. */
	protected Start.Screen open(Class<? extends Activity> type, Intent intent) throws Exception {
		Start.Screen screen = Start.Screen.open(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
		screen.settle(1500);
		return screen;
	}

	/** The last request of the function. */
	protected String lastRequest(String function) {
		String found = null;
		for (String r : standIns.inspector.received)
			if (r.contains("<function name='" + function + "'/>"))
				found = r;
		return found;
	}
}
