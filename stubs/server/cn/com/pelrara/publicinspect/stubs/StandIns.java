package cn.com.pelrara.publicinspect.stubs;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

/**
 * Starts the stand-in servers on 127.0.0.1 and points the program's server setting at them, so no
 * address that the code names is ever called. Used by the tests and the start command.
 */
public class StandIns {
	public final InspectorServer inspector;
	public final InspectorData data;
	public final ImServer im;

	private StandIns() throws Exception {
		inspector = new InspectorServer();
		data = new InspectorData(inspector);
		AppConfig.serverUrl = inspector.url();
		AppConfig.useServerUrl = true;
		// Also the address that the IM client derives its host from.
		AppConfig.setServerUrl(inspector.url());
		im = new ImServer();
		ImFunctions.im = im;
		setStatic("serverPort", im.port());
	}

	/** The servers with no data in them: a test puts in what it needs. */
	public static StandIns startAll() throws Exception {
		return new StandIns();
	}

	public void stop() {
		inspector.stop();
		im.stop();
	}

	/** The IM server setting (AppConfig.serverIp/serverPort) is a fixed address in the code. */
	private static void setStatic(String name, Object value) throws Exception {
		java.lang.reflect.Field field = AppConfig.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
