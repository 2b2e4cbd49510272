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
	/** The media servlet, served at {@code <serverUrl>/home/MIServlet/process.htm}. */
	public final MediaServlet media;
	/** The outside web services of the life services (weather, PM2.5, parking), on 127.0.0.1. */
	public final WebPages web;
	/** Sohu weibo's status API, where the device's network routes Sohu's address (api.t.sohu.com). */
	public final SohuWeiboServer sohu;
	/**
	 * The bytes that the requests to the stand-ins and their answers carried: what the device's Wi-Fi
	 * carried, which its network statistics (Start) answer.
	 */
	public static final java.util.concurrent.atomic.AtomicLong traffic = new java.util.concurrent.atomic.AtomicLong();

	private StandIns() throws Exception {
		inspector = new InspectorServer();
		data = new InspectorData(inspector);
		media = new MediaServlet(inspector);
		media.reports = ReportFunctions.of(data);
		media.reports.media = media;
		media.home = HomeFunctions.of(data);
		media.personal = PersonalFunctions.of(data);
		SettingsFunctions.of(data).media = media;
		media.settings = SettingsFunctions.of(data);
		media.info = InfoFunctions.of(data);
		AppConfig.serverUrl = inspector.url();
		AppConfig.useServerUrl = true;
		// Also the address that the IM client derives its host from.
		AppConfig.setServerUrl(inspector.url());
		im = new ImServer();
		ImFunctions.im = im;
		setStatic("serverPort", im.port());
		// the life services' addresses are fixed in the code: they point at the web pages stand-in
		web = new WebPages();
		cn.com.pelrara.publicinspect.service.WeatherActivity.url = web.url("/weather");
		cn.com.pelrara.publicinspect.service.WeatherWebActivity.url = web.url("/weatherpage");
		cn.com.pelrara.publicinspect.service.PM25Activity.url = web.url("/pm25");
		cn.com.pelrara.publicinspect.service.ParkListActivity.url = web.url("/parks");
		sohu = new SohuWeiboServer();
		sohu.route();
	}

	/** Counts what an exchange's request and answer carry into traffic. */
	static final com.sun.net.httpserver.Filter COUNT = new com.sun.net.httpserver.Filter() {
		@Override
		public void doFilter(com.sun.net.httpserver.HttpExchange exchange, Chain chain) throws java.io.IOException {
			exchange.setStreams(new java.io.FilterInputStream(exchange.getRequestBody()) {
				@Override
				public int read() throws java.io.IOException {
					int b = super.read();
					traffic.addAndGet(b < 0 ? 0 : 1);
					return b;
				}

				@Override
				public int read(byte[] buffer, int offset, int length) throws java.io.IOException {
					int n = super.read(buffer, offset, length);
					traffic.addAndGet(Math.max(n, 0));
					return n;
				}
			}, new java.io.FilterOutputStream(exchange.getResponseBody()) {
				@Override
				public void write(byte[] buffer, int offset, int length) throws java.io.IOException {
					out.write(buffer, offset, length);
					traffic.addAndGet(length);
				}
			});
			chain.doFilter(exchange);
		}

		@Override
		public String description() {
			return "traffic";
		}
	};

	/** The servers with no data in them, on a freshly installed app: a test puts in what it needs. */
	public static StandIns startAll() throws Exception {
		freshInstall();
		return new StandIns();
	}

	/**
	 * Each run starts as a new install would: the app's files are gone and the app's static state
	 * (which outlives a test in the same JVM, unlike on a device) is back to its first values.
	 */
	static void freshInstall() throws Exception {
		delete(new java.io.File(cn.com.pelrara.publicinspect.AppPath.ROOT_PATH.toString()));
		cn.com.pelrara.publicinspect.MainActivity.tabItems = null;
		cn.com.pelrara.publicinspect.MainActivity.extraMap = null;
		cn.com.pelrara.publicinspect.MainActivity.locateService = null;
		cn.com.pelrara.publicinspect.generalsearch.LocateService.locateCallback = null;
		cn.com.pelrara.publicinspect.MainActivity.updateService = null;
		cn.com.pelrara.publicinspect.BasicDataService.checkingUpdate = false;
		cn.com.pelrara.publicinspect.BasicDataService.dataReady = false;
		cn.com.pelrara.publicinspect.BasicDataService.apkUpdate = null;
		cn.com.pelrara.publicinspect.law.LawActivity.lawList = null;
		cn.com.pelrara.publicinspect.law.LawActivity.hasLoadedOnline = false;
		cn.com.pelrara.publicinspect.law.LawActivity.isUpdatePrompted = false;
		cn.com.pelrara.publicinspect.law.LawActivity.isSearching = false;
		AppConfig.pendingList = null;
		AppConfig.citiesLoaded = false;
		AppConfig.serverAddress = null;
		AppConfig.currentServerAddress = null;
		for (String name : new String[] { "curCityListVer", "curSysCfgVer", "cityCodeValue", "locateCityCode",
				"choosedCityLatitude", "choosedCityName" }) {
			java.lang.reflect.Field field = AppConfig.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		for (Class<?> type : new Class<?>[] { cn.com.pelrara.publicinspect.DatabaseHelper.class,
				cn.com.pelrara.publicinspect.home.HomeNewsDAO.class, cn.com.pelrara.publicinspect.home.UserDao.class }) {
			java.lang.reflect.Field field = type.getDeclaredField("database");
			field.setAccessible(true);
			android.database.sqlite.SQLiteDatabase db = (android.database.sqlite.SQLiteDatabase) field.get(null);
			if (db != null && db.isOpen())
				db.close();
			field.set(null, null);
		}
		for (String name : new String[] { "locateService", "updateService" }) {
			java.lang.reflect.Field field = cn.com.pelrara.publicinspect.LoginActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		// a chat screen that an earlier run left open (never paused) is no longer in front
		java.lang.reflect.Field chatVisible = cn.com.pelrara.publicinspect.im.chat.ChatActivity.class.getDeclaredField("chatVisible");
		chatVisible.setAccessible(true);
		chatVisible.set(null, false);
	}

	private static void delete(java.io.File file) {
		java.io.File[] children = file.listFiles();
		if (children != null)
			for (java.io.File child : children)
				delete(child);
		file.delete();
	}

	public void stop() throws Exception {
		Start.Screen.endAll();
		// the device's place that the run gave is gone with it
		com.baidu.location.LocationClient.setLocation(null);
		inspector.stop();
		im.stop();
		web.stop();
		sohu.stop();
		// and the device's time zone
		java.util.TimeZone.setDefault(null);
	}

	/** The IM server setting (AppConfig.serverIp/serverPort) is a fixed address in the code. */
	private static void setStatic(String name, Object value) throws Exception {
		java.lang.reflect.Field field = AppConfig.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
