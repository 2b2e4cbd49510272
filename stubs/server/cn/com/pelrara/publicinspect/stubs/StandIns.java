package cn.com.pelrara.publicinspect.stubs;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

/**
 * Starts the stand-in servers on 127.0.0.1 and points the program's server setting at them, so no
 * address that the code names is ever called. Used by the tests and the start command.
 */
public class StandIns {
	public final InspectorServer inspector;
	public final InspectorData data;
	/** The media servlet, served at {@code <serverUrl>/home/MIServlet/process.htm}. */
	public final MediaServlet media;

	private StandIns() throws Exception {
		inspector = new InspectorServer();
		data = new InspectorData(inspector);
		media = new MediaServlet(inspector);
		media.reports = ReportFunctions.of(data);
		media.reports.media = media;
		AppConfig.serverUrl = inspector.url();
		AppConfig.useServerUrl = true;
	}

	/** The servers with no data in them: a test puts in what it needs. */
	public static StandIns startAll() throws Exception {
		return new StandIns();
	}

	public void stop() {
		inspector.stop();
	}
}
