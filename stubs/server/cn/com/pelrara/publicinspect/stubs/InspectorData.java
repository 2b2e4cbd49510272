package cn.com.pelrara.publicinspect.stubs;

import static cn.com.pelrara.publicinspect.stubs.InspectorServer.escape;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Inspector stand-in's data, kept in memory, and the functions that work on it. Each list
 * starts empty: a test or the start command puts in what the run needs.
 */
public class InspectorData {
	/** A supported city: code, name, short name, hot. */
	public static class City {
		public final String code, name;
		public boolean hot;

		public City(String code, String name) {
			this.code = code;
			this.name = name;
		}
	}

	/** A tab of the main screen's bottom bar in the city configuration. */
	public static class Tab {
		public final int id;
		public final String name, className, drawable, type;
		/** The tab's functions: {funcid, funcname, position, layoutName}. */
		public final List<String[]> funcs = new ArrayList<String[]>();

		public Tab(int id, String name, String className, String drawable, String type) {
			this.id = id;
			this.name = name;
			this.className = className;
			this.drawable = drawable;
			this.type = type;
		}
	}

	final InspectorServer server;
	public final List<City> cities = new ArrayList<City>();
	public String cityListVersion = "1";
	/** The tabs of each city's configuration, by city code. */
	public final Map<String, List<Tab>> tabs = new LinkedHashMap<String, List<Tab>>();
	public String funcVersion = "1";
	public final Map<String, String> sysConfig = new LinkedHashMap<String, String>();
	/** The city's display strings (getCityStrConfig) and their version. */
	public final Map<String, String> strings = new LinkedHashMap<String, String>();
	public String stringsVersion = "1";
	/** The official dial numbers and weibo accounts that publicLogin hands out: name → value. */
	public final Map<String, String> dial = new LinkedHashMap<String, String>(), weibo = new LinkedHashMap<String, String>();
	public String officialDataVersion = "1";
	/** The users that have logged in with publicLogin: phone → name. */
	public final Map<String, String> users = new LinkedHashMap<String, String>();
	/** Per phone, the counts of images and audios of that user's reports. */
	public final Map<String, int[]> mediaCounts = new LinkedHashMap<String, int[]>();

	InspectorData(InspectorServer server) {
		this.server = server;
		server.functions.put("loginPelrara", this::loginPelrara);
		server.functions.put("getCityInfo", this::getCityInfo);
		server.functions.put("getCityStrConfig", this::getCityStrConfig);
		server.functions.put("publicLogin", this::publicLogin);
		server.functions.put("getReportNum", this::getReportNum);
		SettingsFunctions.register(this);
		HomeFunctions.register(this);
		MapFunctions.register(this);
		ChartFunctions.register(this);
		ReportFunctions.register(this);
		PersonalFunctions.register(this);
		InfoFunctions.register(this);
		ImFunctions.register(this);
		VoteFunctions.register(this);
	}

	public City addCity(String code, String name) {
		City city = new City(code, name);
		cities.add(city);
		tabs.put(code, new ArrayList<Tab>());
		return city;
	}

	/** The city list, the system settings, and the items whose version differs from the client's. */
	Object loginPelrara(Map<String, String> p) {
		StringBuilder sb = new StringBuilder("<updateList>");
		if (!cityListVersion.equals(p.get("cityListVer")))
			sb.append("<item><itemName>CityList</itemName><version>").append(escape(cityListVersion)).append("</version></item>");
		sb.append("</updateList><cityList>");
		for (City c : cities)
			sb.append("<city><code>").append(escape(c.code)).append("</code><name>").append(escape(c.name))
					.append("</name><hot>").append(c.hot).append("</hot><senior></senior><grade></grade><lname>")
					.append(escape(c.name)).append("</lname></city>");
		sb.append("</cityList><sysConfig>");
		for (Map.Entry<String, String> e : sysConfig.entrySet())
			sb.append(pair(e));
		return sb.append("</sysConfig>").toString();
	}

	/** The servers, the function version and the tabs of the asked city. */
	Object getCityInfo(Map<String, String> p) throws InspectorServer.ServiceError {
		List<Tab> cityTabs = tabs.get(p.get("city"));
		if (cityTabs == null)
			throw new InspectorServer.ServiceError(1, "没有该城市的配置信息");
		StringBuilder sb = new StringBuilder("<servers>").append(escape(server.url())).append("</servers><funcVer>")
				.append(escape(funcVersion)).append("</funcVer><navis>");
		for (Tab t : cityTabs)
			sb.append("<navi><navid>").append(t.id).append("</navid><navname>").append(escape(t.name))
					.append("</navname><classname>").append(escape(t.className)).append("</classname><drawablename>")
					.append(escape(t.drawable)).append("</drawablename><navtype>").append(t.type)
					.append("</navtype><funcs>").append(funcs(t)).append("</funcs></navi>");
		return sb.append("</navis>").toString();
	}

	/** The strings with their version as the description; none when the client has that version. */
	Object getCityStrConfig(Map<String, String> p) {
		if (strings.isEmpty() || stringsVersion.equals(p.get("StrVer")))
			return "";
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : strings.entrySet())
			sb.append(pair(e));
		return new String[] { stringsVersion, sb.toString() };
	}

	/** Records the user and hands out the official dial and weibo lists with their version. */
	Object publicLogin(Map<String, String> p) {
		if (!p.get("cellPhone").isEmpty())
			users.put(p.get("cellPhone"), p.get("personName"));
		StringBuilder sb = new StringBuilder("<group key='1'>");
		for (Map.Entry<String, String> e : dial.entrySet())
			sb.append(pair(e));
		sb.append("</group><group key='2'>");
		for (Map.Entry<String, String> e : weibo.entrySet())
			sb.append(pair(e));
		return new String[] { officialDataVersion, sb.append("</group>").toString() };
	}

	Object getReportNum(Map<String, String> p) {
		int[] counts = mediaCounts.containsKey(p.get("cellPhone")) ? mediaCounts.get(p.get("cellPhone")) : new int[2];
		return "<imageCount>" + counts[0] + "</imageCount><audioCount>" + counts[1] + "</audioCount>";
	}

	static String funcs(Tab t) {
		StringBuilder sb = new StringBuilder();
		for (String[] f : t.funcs)
			sb.append("<func><funcid>").append(escape(f[0])).append("</funcid><funcname>").append(escape(f[1]))
					.append("</funcname><position>").append(escape(f[2])).append("</position><layoutName>")
					.append(escape(f[3])).append("</layoutName></func>");
		return sb.toString();
	}

	static String pair(Map.Entry<String, String> e) {
		return "<item><key>" + escape(e.getKey()) + "</key><value>" + escape(e.getValue()) + "</value></item>";
	}
}
