package cn.com.pelrara.publicinspect.stubs;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start: runs the app in Robolectric (the device's part) with the stand-in servers up
 * on 127.0.0.1, launches the manifest's LAUNCHER activity, prints each screen (activity name and
 * visible texts) and saves a PNG of it under target/screens. Steps come from -Dsteps, separated by
 * commas: {@code click:<id name>}, {@code tap:<shown text>}, {@code item:<list id name>=<position>},
 * {@code row:<text a list row shows>}, {@code check:<text a list row shows>} (its check box), {@code type:<id name>=<text>}, {@code dialog:<button text of the
 * dialog in front>}, {@code back}, {@code im:<member's name>=<text>} (a 格格群 member sends the user a text),
 * {@code photo} (the camera or gallery that the screen asked last hands it a photo, a crop its middle square), {@code sms:<id name>}
 * (types the code of the last text message into the field), {@code code:<id name>} (types what the
 * verification picture shows). {@code tap:} and {@code row:} look at a popup window in front first, {@code click:}
 * and {@code type:} at the dialog in front.
 * After each step it also prints the popup window and the dialog in front, a new toast, what was handed
 * to other apps and to Weixin, the text messages that reached the phone and what each shown WebView was
 * handed (its pages finish loading: {@link Browser}).
 * Run: {@code mvn -q test -Dtest=Start -Dsteps=...}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = Browser.class)
public class Start {

	@Test
	public void start() throws Exception {
		// the sample stamps its items in the city's time zone (the device's clock, Screen.device), as a walk does
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(Screen.ZONE));
		StandIns standIns = StandIns.startAll();
		InspectorData.City city = sampleCity(standIns.data);
		sampleAccount(standIns.data);
		samplePlace(city);
		sampleData(standIns);
		try {
			Screen.microphone();
			Screen screen = Screen.openLauncher();
			screen.standIns = standIns;
			screen.print(0);
			Activity first = screen.activity;
			screen.settle();
			int n = 0;
			if (screen.activity != first)
				screen.print(++n);
			String steps = System.getProperty("steps", "");
			for (String step : steps.split(",")) {
				if (step.trim().isEmpty())
					continue;
				screen.step(step.trim());
				screen.print(++n);
			}
		} finally {
			standIns.stop();
		}
	}

	/**
	 * The sample city's tabs, in the form of getCityInfo's navis: {navid, name, class (under
	 * cn.com.pelrara.publicinspect), drawable, FRAGMENT (shown in the main screen) or FUNCTION (an
	 * activity it starts)}. The first four show in the bottom bar, the others in its more list. The
	 * program drops the sixth (BasicDataService: tabItems.remove(5)), so the weibo tab stands there
	 * and again after it. The tabs after 系统设置 name the screens that only a city configuration
	 * reaches; a line each.
	 */
	static final String[][] TABS = {
			{ "1", "首页", "home.HomeFragment", "topbar_homepage", "FRAGMENT" },
			{ "2", "分类", "generalsearch.GeneralSearchFragment", "topbar_search", "FRAGMENT" },
			{ "3", "我的案件", "mycase.MycaseFragment", "topbar_mycase", "FRAGMENT" },
			{ "4", "个人中心", "infopersonal.InfoPersonalFragment", "topbar_userinfo", "FRAGMENT" },
			{ "5", "快速拨号", "dial.DialFragment", "topbar_dial", "FRAGMENT" },
			{ "6", "官方微博", "weibo.WeiboFragment", "topbar_weibo", "FRAGMENT" },
			{ "6", "官方微博", "weibo.WeiboFragment", "topbar_weibo", "FRAGMENT" },
			{ "7", "系统设置", "util.config.ConfigFragment", "topbar_setting", "FRAGMENT" },
			{ "9", "微信公众号", "weibo.WeixinFragment", "topbar_weibo", "FRAGMENT" },
			{ "10", "市民首页", "home.HomeNewFragment", "topbar_homepage", "FRAGMENT" },
			{ "11", "周边", "nearby.NearByFragment", "topbar_search", "FRAGMENT" },
			{ "12", "分类服务", "classification.ClassifyMainFragment", "topbar_search", "FRAGMENT" },
			{ "13", "官方网站", "website.WebsiteFragment", "topbar_dial", "FRAGMENT" },
			{ "14", "二维码", "qrcodeinfo.QRCodeInfoFragment", "topbar_dial", "FRAGMENT" },
			{ "15", "扫一扫", "scanner.QRCodeScanerFragment", "topbar_dial", "FRAGMENT" },
			{ "16", "意见反馈", "feedback.FeedbackActivity", "topbar_setting", "FUNCTION" },
			{ "17", "流量统计", "util.monitor.TrafficStatsActivity", "topbar_setting", "FUNCTION" },
			{ "18", "政务微博", "home.BlogsActivity", "topbar_weibo", "FUNCTION" },
			{ "19", "便民呼叫", "home.CallActivity", "topbar_dial", "FUNCTION" },
			{ "20", "城管电话", "home.CGTelephoneActivity", "topbar_dial", "FUNCTION" },
			{ "21", "积分排行", "home.CreditCensusActivity", "topbar_userinfo", "FUNCTION" },
			{ "22", "个人注册", "infopersonal.RegisterActivity", "topbar_userinfo", "FUNCTION" },
			{ "23", "我的消息", "msg.MessageListActivity", "topbar_userinfo", "FUNCTION" },
			{ "24", "路线查询", "generalsearch.RouteSearchActivity_new", "topbar_search", "FUNCTION" },
			{ "25", "地图选点", "generalsearch.SelectMapActivity", "topbar_search", "FUNCTION" },
			{ "26", "网格服务", "poi.PoiGridViewActivity", "topbar_search", "FUNCTION" },
			{ "27", "知识库", "knowledge.KnowlegeListActivity", "topbar_search", "FUNCTION" },
			{ "28", "知识分类", "knowledge.KnowlegeTypeActivity", "topbar_search", "FUNCTION" },
			{ "29", "通知公告", "notice.NoticeListActivity", "topbar_search", "FUNCTION" },
			{ "30", "生态公益", "website.SimpleServiceWebsiteActivity", "topbar_search", "FUNCTION" },
			{ "31", "家政服务", "housekeeping.HousekeepingActivity", "topbar_search", "FUNCTION" },
			{ "32", "上报指南", "report.ReportGuideActivity", "topbar_mycase", "FUNCTION" },
			{ "33", "办理流程", "mycase.MyCaseProcessActivity", "topbar_mycase", "FUNCTION" },
			{ "34", "统计分析", "statistics.StatisticsActivity", "topbar_search", "FUNCTION" },
			{ "35", "年度统计", "wzactivities.WZIndexActivity", "topbar_search", "FUNCTION" },
			{ "36", "办事流程", "conductprocess.ConductProcessListActivity", "topbar_search", "FUNCTION" },
			{ "37", "服务网点", "convenienceservice.ServiceActivity", "topbar_search", "FUNCTION" },
			{ "38", "核查任务", "infopersonal.InfoPersonalFragment3", "topbar_mycase", "FRAGMENT" },
	};

	/**
	 * The functions of the tabs (by the tab's place in TABS): {tab, funcid, funcname, position,
	 * layoutName}. The search tab's sections (GeneralSearchFragment: by layoutName, at their
	 * position; the work guide and the service providers go last), the new-report button of my
	 * cases (mycase) and the credits of the personal centre (markconvert: PersonInfoActivity, from
	 * 积分使用 of HomeNewFragment's menu).
	 */
	static final String[][] FUNCS = {
			{ "1", "21", "周边查询", "0", "show_nearby" },
			{ "1", "22", "我的爆料", "1", "show_report" },
			{ "1", "23", "便民电话", "2", "show_list" },
			{ "1", "24", "法律法规", "3", "show_law" },
			{ "1", "25", "单位电话", "4", "show_tel_list" },
			{ "1", "26", "办事指南", "5", "show_workguide_list" },
			{ "1", "27", "便民服务", "6", "show_server_list" },
			{ "2", "8", "我的案件", "0", "mycase" },
			{ "3", "9", "积分兑换", "0", "markconvert" },
	};

	/**
	 * The entries of the content configuration (getContentConfig) that the search tab's sections
	 * list, by the section's funcid: {funcid, title, status (the text shown), createTime (a list entry's
	 * address or number), content (its action: URL, DIAL or MSG)}.
	 */
	static final String[][] CONTENT = {
			{ "21", "CG_JIGUAN", "城管机关", "", "" },
			{ "21", "CG_ANJIAN", "城管案件", "", "" },
			{ "23", "TEL", "市民热线", "12319", "DIAL" },
	};

	/** What the start puts in the stand-in server before the run: a city and its configuration. */
	public static InspectorData.City sampleCity(InspectorData data) {
		InspectorData.City city = data.addCity("504e9531", "示例市");
		city.hot = true;
		List<InspectorData.Tab> tabs = data.tabs.get(city.code);
		for (String[] t : TABS)
			tabs.add(new InspectorData.Tab(Integer.parseInt(t[0]), t[1], t[2], t[3], t[4]));
		for (String[] f : FUNCS)
			tabs.get(Integer.parseInt(f[0])).funcs.add(java.util.Arrays.copyOfRange(f, 1, 5));
		for (String[] c : CONTENT)
			MapFunctions.of(data).nearbyItems.add(new MapFunctions.ContentItem(c[0], c[1], c[2], c[3], c[4]));
		return city;
	}

	/** The device's place in the start: a network fix, with its address, in the sample city. */
	public static void samplePlace(InspectorData.City city) {
		com.baidu.location.BDLocation here = new com.baidu.location.BDLocation();
		here.setLocType(161);
		here.setCity(city.name);
		here.setCityCode(city.code);
		here.setDistrict("中心区");
		here.setStreet("解放路");
		here.setAddrStr("示例市中心区解放路12号");
		here.setLatitude(30.5);
		here.setLongitude(114.3);
		com.baidu.location.LocationClient.setLocation(here);
	}

	/**
	 * What the start's server holds besides the city, for the walks through its screens: laws, knowledge,
	 * the work guide and its processes, service types, providers and outlets, unit telephones, websites,
	 * a notice, the sample user's message and check tasks, suggestion types, news, 互动社区's news, service entries
	 * and places, a survey, patrol
	 * members, the dial numbers and weibo account, the QR image and the life services' pages.
	 * Tests put in their own.
	 */
	public static void sampleData(StandIns standIns) throws Exception {
		InfoFunctions info = InfoFunctions.of(standIns.data);
		info.add("lawType", "LawTypeID", "1", "LawTypeCode", "01", "LawTypeName", "法律", "SeniorID", "0", "LawLevelID", "1");
		info.add("lawType", "LawTypeID", "2", "LawTypeCode", "0101", "LawTypeName", "城市管理", "SeniorID", "1", "LawLevelID", "2");
		info.add("lawType", "LawTypeID", "3", "LawTypeCode", "010101", "LawTypeName", "市容", "SeniorID", "2", "LawLevelID", "3");
		info.add("lawType", "LawTypeID", "4", "LawTypeCode", "01010101", "LawTypeName", "市容环境卫生条例", "SeniorID", "3", "LawLevelID", "4");
		info.add("lawItem", "LawItemID", "40", "LawTypeID", "4", "ArticleCode", "1", "Article", "为了加强城市市容管理，制定本条例。",
				"ClauseCode", "", "Clause", "", "ItemCode", "", "Item", "", "SortOrder", "5");
		info.add("knowledge", "ID", "1", "TID", "1", "TN", "环卫", "TITLE", "垃圾分类", "TIME", "2024-01-02", "AUTHOR", "城管局", "CONTENT", "可回收物");
		info.add("knowledge", "ID", "2", "TID", "2", "TN", "交通", "TITLE", "违章停车", "TIME", "2024-02-03", "AUTHOR", "城管局", "CONTENT", "罚款");
		info.add("guideType", "ID", "1", "MID", "1", "SID", "0", "MN", "户籍办理", "SN", "", "TID", "1");
		info.add("guideType", "ID", "2", "MID", "1", "SID", "11", "MN", "户籍办理", "SN", "身份证", "TID", "2");
		info.add("guideType", "ID", "3", "MID", "1", "SID", "12", "MN", "户籍办理", "SN", "户口迁移", "TID", "3");
		info.add("process", "ID", "1", "MID", "1", "SID", "11", "MN", "户籍办理", "SN", "身份证", "WN", "身份证申领",
				"WC", "带户口簿到户籍所在地派出所办理", "conductObj", "本市户籍居民", "conductNeedMaterial", "户口簿");
		info.add("process", "ID", "2", "MID", "1", "SID", "12", "MN", "户籍办理", "SN", "户口迁移", "WN", "户籍迁入",
				"WC", "持准予迁入证明到迁入地派出所办理", "conductObj", "迁入本市的居民");
		// the service types lead to the providers (便民服务) and, by the same sub type, to the outlets (服务网点)
		info.add("serverType", "ID", "1", "MID", "1", "SID", "0", "MN", "家政服务", "SN", "", "TID", "1");
		info.add("serverType", "ID", "2", "MID", "1", "SID", "15", "MN", "家政服务", "SN", "保洁", "TID", "2");
		info.add("serverType", "ID", "3", "MID", "2", "SID", "0", "MN", "维修服务", "SN", "", "TID", "3");
		info.add("serverType", "ID", "4", "MID", "2", "SID", "7", "MN", "维修服务", "SN", "水电维修", "TID", "4");
		info.add("server", "ID", "1", "MID", "1", "SID", "15", "SSN", "安心家政", "SST", "8888001", "SSI", "保洁");
		info.add("server", "ID", "2", "MID", "2", "SID", "7", "SSN", "快修水电", "SST", "8888002", "SSI", "维修");
		MapFunctions map = MapFunctions.of(standIns.data);
		map.places.add(new MapFunctions.Place(1, 15, "安心家政解放路店", "解放路20号", "8888001", 30501000, 114301000));
		map.places.add(new MapFunctions.Place(2, 7, "快修水电中山路店", "中山路5号", "8888002", 30499000, 114302000));
		// what the outlets offer (SD), which 互动社区's 保洁 and 水电维修 lists show
		map.places.get(0).description = "日常保洁、家电清洗";
		map.places.get(1).description = "水电安装、管道疏通";
		info.add("unitTel", "ID", "1", "UN", "市城管局", "TEL", "12319", "ADDRESS", "人民路1号");
		info.add("unitTel", "ID", "2", "UN", "市水务局", "TEL", "96116", "ADDRESS", "江边路2号");
		info.add("website", "ID", "1", "RW", "1", "DN", "示例市人民政府", "DV", standIns.web.url("/gov"), "GROUP", "3");
		info.add("website", "ID", "2", "RW", "2", "DN", "示例市环保志愿者", "DV", standIns.web.url("/eco"), "GROUP", "4");
		info.add("notice", "ID", "1", "TITLE", "解放路夜间施工通告", "TIME", "2024-05-06", "AUTHOR", "示例市城管局",
				"CONTENT", "<p>5月8日至20日夜间解放路中段管网施工，请绕行。</p>");
		PersonalFunctions.of(standIns.data).addMessage("13700000001",
				new PersonalFunctions.Message("案件已受理", "您反映的问题已受理，正在处理。", "示例市城管局", "2024-05-06 09:30:00"));
		ReportFunctions.of(standIns.data).addTask("13700000001", "核查路灯是否修复", "解放路12号");
		ReportFunctions.of(standIns.data).addTask("13700000001", "核查井盖缺失", "中山路3号");
		// a case of the sample user that the city has taken in and handled (处理记录, its detail's steps)
		ReportFunctions reports = ReportFunctions.of(standIns.data);
		java.util.Map<String, String> report = new java.util.HashMap<String, String>();
		report.put("typeID", "1");
		report.put("personName", "示例用户");
		report.put("cellPhone", "13700000001");
		report.put("address", "示例市中心区解放路12号");
		report.put("uniqueID", "13700000001-sample");
		ReportFunctions.Case handled = reports.find(Integer.parseInt((String) reports.store(report, "publicReport", "解放路12号路灯不亮", null)));
		reports.handle(handled, "受理", "示例市城管局", "已受理，派遣至路灯管理所", 0, null);
		reports.handle(handled, "处理", "路灯管理所", "路灯已修复", 3, "路灯已修复，感谢您的反映");
		SettingsFunctions.of(standIns.data).suggestTypes.put(1, "意见建议");
		// 话费兑换's exchange rules (getPublicMarkConvert type 2)
		PersonalFunctions.of(standIns.data).rules.add(new PersonalFunctions.Rule(1, "话费10元", "充值10元话费", 100));
		PersonalFunctions.of(standIns.data).rules.add(new PersonalFunctions.Rule(2, "话费20元", "充值20元话费", 200));
		PersonalFunctions.of(standIns.data).rules.add(new PersonalFunctions.Rule(3, "话费50元", "充值50元话费", 500));
		// a newer version of the app (系统设置 → 版本更新), not forced; its file a placeholder of 100 KB served by the media servlet
		standIns.media.files.put("update/publicinspect.apk", java.util.Arrays.copyOf("示例市民通 1.1（占位安装包）".getBytes("UTF-8"), 102400));
		SettingsFunctions.of(standIns.data).items.add(new SettingsFunctions.Item("Apk", "1.1", "apk", 100,
				MediaServlet.downloadPath("update/publicinspect.apk"), "修复问题，优化上报"));
		standIns.web.put("/weather", "<?xml version='1.0' encoding='utf-8'?><CityWeatherResponse><results><weather_data>"
				+ "<date>周三 05月01日</date><weather>多云</weather><wind>东风3级</wind><temperature>25 ~ 18℃</temperature>"
				+ "</weather_data></results></CityWeatherResponse>");
		standIns.web.put("/weatherpage", "<html><body>示例市 今天 多云 25~18℃ 东风3级</body></html>");
		standIns.web.put("/pm25", "<html><body>示例市 PM2.5 35 空气质量 优</body></html>");
		standIns.web.put("/gov", "<html><body>示例市人民政府</body></html>");
		standIns.web.put("/eco", "<html><body>示例市环保志愿者</body></html>");
		standIns.web.put("/weibo", "<html><body>示例市城管官方微博</body></html>");
		HomeFunctions home = HomeFunctions.of(standIns.data);
		// the sample bank, 中国工商银行 (sub type 21): its summary (银行简介)
		home.banks.put(21, new String[] { "21", "中国工商银行示例市分行位于解放路88号，办理存取款、贷款和理财业务。", "", "" });
		home.addNews(cn.com.pelrara.publicinspect.home.NewsCategory.DYNAMIC_INFO, 0, "解放路改造完工",
				"解放路中段道路改造今日完工通车", "2024-05-01 10:00:00");
		home.addNews(cn.com.pelrara.publicinspect.home.NewsCategory.DYNAMIC_INFO, 0, "中山公园开放时间调整",
				"夏季开放时间延长至晚十点", "2024-05-02 09:00:00");
		// a recruit order (招募令) among the news, and the sample user's 我的需求 post to 中国工商银行 (sub type 21)
		home.addNews(cn.com.pelrara.publicinspect.home.NewsCategory.DYNAMIC_INFO, 0, "河道清扫志愿者招募",
				"周末清扫解放路段河道，招募志愿者一名", "2024-05-03 08:00:00").recruit = 1;
		HomeFunctions.News need = home.addNews(cn.com.pelrara.publicinspect.home.NewsCategory.FINANCE, 21, "想办理房贷",
				"请问首套房贷需要哪些材料", "2024-05-04 09:00:00");
		need.childType = 1;
		need.cellPhone = "13700000001";
		// 互动社区 (main type 3): news in 平安建设 (86), 社区活动 (11) and 志愿者活动 (13); an entry of each service list
		// (家政 12, 维修 14, 医疗健康 90, 汽车服务 87, 婚庆摄影 16), whose status is the type of the places its row lists;
		// those places and the 超市 (55) and 快递 (57) of 社区超市 and 快递, in the sample community (解放社区)
		home.addNews(3, 86, "解放社区夜间巡逻安排", "社区治安巡逻队每晚八点至十点巡逻", "2024-05-05 08:00:00");
		home.addNews(3, 11, "解放社区端午包粽子活动", "6月9日上午在社区活动中心包粽子", "2024-05-06 08:00:00");
		home.addNews(3, 13, "社区敬老院志愿服务", "周六上午到敬老院陪伴老人", "2024-05-07 08:00:00");
		String[][] entries = { { "12", "保洁", "15" }, { "14", "水电维修", "7" }, { "90", "社区诊所", "90" }, { "87", "洗车", "87" }, { "16", "婚礼跟拍", "16" } };
		for (String[] entry : entries)
			home.addCommunity(3, Integer.parseInt(entry[0]), 1, entry[1], Integer.parseInt(entry[2]));
		String[][] places = { { "55", "解放社区便民超市", "日用百货，送货上门" }, { "57", "解放社区快递驿站", "代收代寄快递" },
				{ "90", "解放社区卫生服务站", "门诊、体检" }, { "87", "解放路洗车店", "洗车、打蜡" }, { "16", "解放路婚纱摄影", "婚纱照、婚礼跟拍" } };
		for (int i = 0; i < places.length; i++) {
			map.places.add(new MapFunctions.Place(3 + i, Integer.parseInt(places[i][0]), places[i][1], "解放路" + (30 + i) + "号",
					"888805" + i, 30500000 + i * 100, 114300000));
			map.places.get(map.places.size() - 1).description = places[i][2];
		}
		VoteFunctions.of(standIns.data).addSurvey(1, "解放路夜市设置意见征集", "2024-05-03 10:00").questions
				.add(new VoteFunctions.Question(10, "是否支持在解放路设置夜市？", 0, 1).option(101, "支持").option(102, "反对"));
		// the 格格群 of the sample user's city: three members, only 王网格 online
		map.patrols.add(new MapFunctions.Patrol(2, "王网格", "13700000002", 1, "中心区", 1, "解放路街道", 1, "解放社区"));
		map.patrols.add(new MapFunctions.Patrol(3, "李网格", "13700000003", 1, "中心区", 1, "解放路街道", 2, "中山社区"));
		map.patrols.add(new MapFunctions.Patrol(4, "赵网格", "13700000004", 1, "中心区", 1, "解放路街道", 2, "中山社区"));
		map.patrols.get(1).online = map.patrols.get(2).online = false;
		for (MapFunctions.Patrol patrol : map.patrols) {
			patrol.latitude = 30.5 + patrol.userId / 1000.0;
			patrol.longitude = 114.3;
		}
		// hot points of 解放社区 unverified for over 30 days, which its member verifies (热点审核)
		String[][] hot = { { "解放路早餐店", "8888101", "解放路40号" }, { "解放社区药店", "8888102", "解放路42号" } };
		for (int i = 0; i < hot.length; i++) {
			PersonalFunctions.HotPoint h = new PersonalFunctions.HotPoint(101 + i, hot[i][0], hot[i][1], hot[i][2],
					java.time.LocalDate.now().minusDays(40).toString());
			h.districtId = h.streetId = h.communityId = 1;
			PersonalFunctions.of(standIns.data).hotPoints.add(h);
		}
		// the sample city's areas (中心区 1, its 解放路街道 1, and there 解放社区 1 and 中山社区 2, where the 格格群 members are)
		// and 格格群's summary, which the "updateSql" update item puts in the phone's tables; the places lie in the
		// community of their road, and 社区超市 has one in 中山社区 as well; a news of 社区活动 is 中山社区's
		SettingsFunctions settings = SettingsFunctions.of(standIns.data);
		settings.add("District", "ID", "1", "Name", "中心区");
		settings.add("Street", "ID", "1", "Name", "解放路街道", "DistrictID", "1");
		settings.add("Community", "ID", "1", "Name", "解放社区", "DistrictID", "1", "StreetID", "1");
		settings.add("Community", "ID", "2", "Name", "中山社区", "DistrictID", "1", "StreetID", "1");
		settings.add("GEGESUMMARY", "ID", "1", "Content", "格格群是中心区解放路街道的网格员：每个社区一名，巡查社区、上报问题、"
				+ "为居民代办事务。解放社区：王网格；中山社区：李网格。");
		map.places.add(new MapFunctions.Place(8, 55, "中山社区便民超市", "中山路8号", "8888060", 30499500, 114302000));
		map.places.get(map.places.size() - 1).description = "蔬菜水果，粮油副食";
		for (MapFunctions.Place place : map.places) {
			place.district = place.street = 1;
			place.community = place.address.startsWith("中山路") ? 2 : 1;
		}
		for (HomeFunctions.News news : home.news)
			if (news.mainType == 3)
				news.districtId = news.streetId = news.communityId = 1;
		HomeFunctions.News zhongshan = home.addNews(3, 11, "中山社区广场舞比赛", "6月15日晚在中山社区广场举行", "2024-05-08 08:00:00");
		zhongshan.districtId = zhongshan.streetId = 1;
		zhongshan.communityId = 2;
		// the sample city's report types, which the "eventtype" item puts in the phone's tables: event types (ID, name,
		// report kind: 1 城管 and 2 社管 of a 格格群 member's 爆料, 3 of 热点标注), their main types (ID, name, event type,
		// kind) and the sub types of the member's (ID, name, event type, main type, kind)
		for (String t : new String[] { "1,市容环境,1", "3,街面秩序,1", "4,社会治安,2", "2,便民服务,3", "12,家政服务,3", "14,维修服务,3",
				"17,社区超市,3", "19,快递服务,3", "88,城管机关,3", "89,公共设施,3" }) {
			String[] f = t.split(",");
			settings.add("EventType", "ID", f[0], "Name", f[1], "RecTypeID", f[2]);
		}
		for (String t : new String[] { "101,暴露垃圾,1,1", "102,乱张贴,1,1", "301,占道经营,3,1", "401,治安隐患,4,2", "201,便民维修点,2,3",
				"1201,保洁,12,3", "1401,水电维修,14,3", "1701,便利店,17,3", "1901,快递驿站,19,3", "8801,城管驻地,88,3", "8901,公共厕所,89,3",
				"8902,停车场,89,3" }) {
			String[] f = t.split(",");
			settings.add("MainType", "ID", f[0], "Name", f[1], "EventTypeID", f[2], "RecTypeID", f[3]);
		}
		for (String t : new String[] { "10101,生活垃圾,1,101,1", "10201,小广告,1,102,1", "30101,流动摊贩,3,301,1", "40101,消防隐患,4,401,2" }) {
			String[] f = t.split(",");
			settings.add("SubType", "ID", f[0], "Name", f[1], "EventTypeID", f[2], "MainTypeID", f[3], "RecTypeID", f[4]);
		}
		standIns.data.dial.put("城管热线", "12319");
		standIns.data.dial.put("市民热线", "12345");
		standIns.data.weibo.put("示例市城管", standIns.web.url("/weibo"));
		// the QR image of the app's download (the 二维码 tab): a placeholder, one dark square on white
		java.awt.image.BufferedImage qr = new java.awt.image.BufferedImage(120, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 120; y++)
			for (int x = 0; x < 120; x++)
				qr.setRGB(x, y, x >= 20 && x < 100 && y >= 20 && y < 100 ? 0x333333 : 0xFFFFFF);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(qr, "png", png);
		standIns.media.files.put("view/publicinspect/download/apk/publicinspect.png", png.toByteArray());
		standIns.web.put("/parks", "{\"data\":{\"list\":[{\"name\":\"解放路停车场\",\"capacity\":200,\"available\":35,"
				+ "\"address\":\"解放路1号\",\"type\":\"地下\",\"coordinateX\":114.3,\"coordinateY\":30.5}]}}");
	}

	/** The account that the README's walk logs in with, a manager of 中国工商银行 (13700000009) and a 格格群 member (13700000002). */
	public static PersonalFunctions.Account sampleAccount(InspectorData data) {
		PersonalFunctions.Account account = new PersonalFunctions.Account("13700000001");
		account.name = "示例用户";
		account.password = "123456";
		account.inviteCode = "100000";
		PersonalFunctions.of(data).accounts.put(account.phone, account);
		// credits to exchange for 话费10元, too few for 话费20元
		PersonalFunctions.of(data).addCredit(account, "爆料奖励", 150);
		PersonalFunctions.Account manager = new PersonalFunctions.Account("13700000009");
		manager.name = "工行客户经理";
		manager.password = "123456";
		manager.inviteCode = "100009";
		manager.bankManager = 21;
		PersonalFunctions.of(data).accounts.put(manager.phone, manager);
		// 王网格 (13700000002), a 格格群 member of 解放社区 (sampleData's patrols), whose 热点审核 lists its hot points
		PersonalFunctions.Account member = new PersonalFunctions.Account("13700000002");
		member.name = "王网格";
		member.password = "123456";
		member.inviteCode = "100002";
		member.gegeQun = 1;
		member.districtId = member.streetId = member.communityId = 1;
		PersonalFunctions.of(data).accounts.put(member.phone, member);
		return account;
	}

	/** Follows the running program: the activity in front, its texts and its picture. */
	public static class Screen {
		public Activity activity;
		/** The activities started and not yet finished, the one in front last. */
		private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
		/** Started activities that name no class of the program (a call, a web page, ...). */
		public final List<Intent> outside = new ArrayList<Intent>();
		private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<String, ServiceController<? extends Service>>();
		private final java.util.Set<String> created = new java.util.HashSet<String>(), stopping = new java.util.HashSet<String>();
		private int startId, toasts, outsidePrinted, smsPrinted, weixinPrinted;
		/** The stand-ins of the start, whose IM server a member's text goes through. */
		public StandIns standIns;
		private static final List<Service> running = new ArrayList<Service>();

		/** A new screen starts once the basic data service's loader is done, as on a device it mostly is. */
		private static void waitForLoaders() throws Exception {
			long end = System.currentTimeMillis() + 5000;
			for (Service service : running)
				while (service instanceof cn.com.pelrara.publicinspect.BasicDataService
						&& ((cn.com.pelrara.publicinspect.BasicDataService) service).loaded
						&& System.currentTimeMillis() < end)
					Thread.sleep(20);
		}

		/**
		 * The end of the app's process, as far as its threads go: the basic data service's loader
		 * stops waiting for a stage that will not come, the IM push thread ends, and the IM
		 * connection stops reconnecting (to a port that a later run's server may get). Run between
		 * tests, which share one JVM.
		 */
		public static void endAll() throws Exception {
			cn.com.im.socketclient.im.SocketConnection im = cn.com.pelrara.publicinspect.im.chat.IMManager.getInstance().getConnection();
			if (im != null)
				im.disconnect();
			for (Service service : running) {
				if (service instanceof cn.com.pelrara.publicinspect.BasicDataService) {
					java.lang.reflect.Field target = service.getClass().getDeclaredField("targetStage");
					target.setAccessible(true);
					target.setInt(service, 0);
				}
				// the push service's send thread ends too, as it would with the process
				if (service instanceof cn.com.pelrara.publicinspect.im.chat.IMPushService)
					service.onDestroy();
			}
			running.clear();
		}

		/** The city's time zone, the device's clock's. */
		static final String ZONE = "Asia/Shanghai";

		/**
		 * The device the program runs on: its SD card is mounted, its Wi-Fi network connected, its clock
		 * in the city's time zone, its network statistics count what went to and from the stand-ins, and
		 * its media library (MediaLibrary) keeps what is added to it.
		 */
		private static void device() {
			if (!(org.robolectric.shadows.ShadowContentResolver.getProvider(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) instanceof MediaLibrary))
				Robolectric.setupContentProvider(MediaLibrary.class, "media");
			java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(ZONE));
			org.robolectric.shadows.ShadowServiceManager.addBinderService(android.content.Context.NETWORK_STATS_SERVICE,
					android.net.INetworkStatsService.class, (android.net.INetworkStatsService) networkStats(android.net.INetworkStatsService.class));
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
					.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
					android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
					android.net.NetworkInfo.State.CONNECTED);
			org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
			org.robolectric.shadows.ShadowConnectivityManager network = Shadows.shadowOf(cm);
			network.clearAllNetworks();
			network.addNetwork(org.robolectric.shadows.ShadowNetwork.newInstance(1), wifi);
			network.setActiveNetworkInfo(wifi);
		}

		/** The device's microphone: a quiet room, its sound delivered at the pace of the rate it is opened with. */
		public static void microphone() {
			org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
				public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
					return readInByteArray(null, offset, size * 2, blocking) / 2;
				}

				public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
					try {
						Thread.sleep(size * 500L / record.getSampleRate() / record.getChannelCount());
					} catch (InterruptedException e) {
						return 0;
					}
					return size;
				}
			});
		}

		/**
		 * The network statistics service and its sessions: today's Wi-Fi carried the bytes that the
		 * stand-ins counted (StandIns.traffic); other days and the mobile network carried none.
		 */
		private static Object networkStats(Class<?> type) {
			return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
				if (method.getName().startsWith("openSession"))
					return networkStats(android.net.INetworkStatsSession.class);
				if (!method.getName().equals("getDeviceSummaryForNetwork"))
					return null;
				long now = System.currentTimeMillis();
				boolean wifiToday = ((android.net.NetworkTemplate) args[0]).getMatchRule() == android.net.NetworkTemplate.MATCH_WIFI
						&& (Long) args[1] <= now && now < (Long) args[2];
				return new android.net.NetworkStats(android.os.SystemClock.elapsedRealtime(), 1).addEntry(new android.net.NetworkStats.Entry(
						android.net.NetworkStats.IFACE_ALL, android.net.NetworkStats.UID_ALL, 0, 0, 0, 0, 0,
						wifiToday ? StandIns.traffic.get() : 0, 0, 0, 0, 0));
			});
		}

		/**
		 * The device's part for services: each service of the manifest gets its binder handed to
		 * bindService, and is created and started when the program starts it.
		 */
		private void prepareServices() throws Exception {
			android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
			android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
					android.content.pm.PackageManager.GET_SERVICES);
			for (android.content.pm.ServiceInfo service : info.services)
				prepareService(service.name);
		}

		private void prepareService(String name) throws Exception {
			android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
			Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
			Intent intent = new Intent().setClass(app, type);
			ServiceController<? extends Service> controller = Robolectric.buildService(type, intent);
			services.put(name, controller);
			android.os.IBinder binder = controller.get().onBind(intent);
			Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
					new android.content.ComponentName(app, type), binder);
		}

		/**
		 * A started service is created if it is not running, then started; a stopped one ends
		 * (onDestroy) once no connection binds it, and is created again when it is started later.
		 * Stops are taken first: the program stops a service and starts it again to restart it
		 * (LoginDao.restartPushAndLogin).
		 */
		private void runStartedServices() throws Exception {
			android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
			for (Intent stopped; (stopped = Shadows.shadowOf(app).getNextStoppedService()) != null;)
				if (stopped.getComponent() != null && created.contains(stopped.getComponent().getClassName()))
					stopping.add(stopped.getComponent().getClassName());
			for (String name : new ArrayList<String>(stopping)) {
				if (bound(name))
					continue;
				stopping.remove(name);
				created.remove(name);
				ServiceController<? extends Service> controller = services.get(name);
				running.remove(controller.get());
				controller.destroy();
				prepareService(name);
			}
			for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null;) {
				if (started.getComponent() == null)
					continue;
				String name = started.getComponent().getClassName();
				ServiceController<? extends Service> controller = services.get(name);
				if (controller == null)
					continue;
				stopping.remove(name);
				if (created.add(name)) {
					controller.create();
					running.add(controller.get());
				}
				controller.withIntent(started).startCommand(0, ++startId);
			}
		}

		/** Whether a connection that the program holds binds the service. */
		private static boolean bound(String name) {
			Object instrumentation = org.robolectric.shadow.api.Shadow
					.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation());
			java.util.Map<?, ?> data = org.robolectric.util.ReflectionHelpers.getField(instrumentation,
					"serviceConnectionDataForServiceConnection");
			for (Object connection : Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
				Object binding = data.get(connection);
				if (binding != null && name.equals(((android.content.ComponentName) org.robolectric.util.ReflectionHelpers
						.getField(binding, "componentNameForBindService")).getClassName()))
					return true;
			}
			return false;
		}

		public static Screen launch() throws Exception {
			Screen screen = openLauncher();
			screen.settle();
			return screen;
		}

		/** Opens the manifest's LAUNCHER activity, as the device's launcher does. */
		public static Screen openLauncher() throws Exception {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage("cn.com.pelrara.publicinspect");
			android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication()
					.getPackageManager().resolveActivity(launcher, 0);
			Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			Screen screen = open(main, launcher);
			return screen;
		}

		/** Opens an activity as the device does, with the manifest's services ready to bind. */
		public static Screen open(Class<? extends Activity> type, Intent intent) throws Exception {
			device();
			Screen screen = new Screen();
			screen.prepareServices();
			screen.toasts = ShadowToast.shownToastCount();
			screen.stack.add(build(type, intent));
			screen.activity = screen.stack.get(0).get();
			return screen;
		}

		/**
		 * Creates, starts and resumes an activity; the loads that it starts (their work off the UI
		 * thread and their result on it) end before its window is laid out the first time, as on a
		 * device, whose network answers after that.
		 */
		private static ActivityController<? extends Activity> build(Class<? extends Activity> type, Intent intent) throws Exception {
			ActivityController<? extends Activity> controller = Robolectric
					.buildActivity(type, intent).create().start().postCreate(null).resume();
			java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
			long end = System.currentTimeMillis() + 3000;
			while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end)
				Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			return controller.visible().topActivityResumed(true);
		}

		/** Lets the program's threads and the main looper run until the screen rests. */
		public void settle() throws Exception {
			settle(Long.getLong("settleMillis", 4000));
		}

		/** Runs the program until no activity has started for the given time. */
		public void settle(long quietMillis) throws Exception {
			long end = System.currentTimeMillis() + quietMillis;
			while (System.currentTimeMillis() < end) {
				// The device's clock moves on with the real one, so delayed posts run too.
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
				runStartedServices();
				Intent next = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null && next.getComponent() == null) {
					outside.add(next);
				} else if (next != null) {
					waitForLoaders();
					Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class);
					// the screen in front pauses, the new one comes up, then the covered one stops
					ActivityController<? extends Activity> covered = stack.isEmpty() ? null : stack.get(stack.size() - 1);
					if (covered != null)
						covered.pause();
					stack.add(build(type, next));
					if (covered != null)
						covered.stop();
					end = System.currentTimeMillis() + quietMillis;
				}
				endFinished();
				Thread.sleep(50);
			}
			if (!stack.isEmpty())
				activity = stack.get(stack.size() - 1).get();
		}

		/**
		 * Takes the activities that finished off the stack: the one in front pauses, the one that
		 * comes to the front is resumed (onRestart, onStart, onResume), then the finished one stops.
		 * They are not destroyed: the last one's onDestroy ends the app's process (MainActivity stops
		 * the basic data service, whose onDestroy shuts the app's thread pool down and kills the
		 * process), which the JVM that runs the start and the tests outlives.
		 */
		private void endFinished() {
			ActivityController<? extends Activity> front = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			List<ActivityController<? extends Activity>> finished = new ArrayList<ActivityController<? extends Activity>>();
			for (ActivityController<? extends Activity> controller : stack)
				if (controller.get().isFinishing())
					finished.add(controller);
			stack.removeAll(finished);
			if (finished.contains(front)) {
				front.pause();
				if (!stack.isEmpty()) {
					ActivityController<? extends Activity> back = stack.get(stack.size() - 1).restart();
					handBack(front.get(), back.get());
					back.resume().topActivityResumed(true);
				}
				front.stop();
			}
		}

		/** The result of a screen that was started for one goes to the screen beneath, before it resumes. */
		private static void handBack(Activity finished, Activity to) {
			Object instrumentation = org.robolectric.shadow.api.Shadow
					.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation());
			java.util.Map<?, ?> requests = org.robolectric.util.ReflectionHelpers.getField(instrumentation, "intentRequestCodeMap");
			Object request = requests.get(new Intent.FilterComparison(finished.getIntent()));
			if (request != null && (Integer) org.robolectric.util.ReflectionHelpers.getField(request, "requestCode") >= 0)
				Shadows.shadowOf(to).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
						Shadows.shadowOf(finished).getResultIntent());
		}

		public void step(String step) throws Exception {
			android.app.Dialog dialog = dialog();
			if (step.equals("back")) {
				// the device's back key, to the dialog in front or else to the screen
				for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
					KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
					if (dialog != null)
						dialog.dispatchKeyEvent(key);
					else
						activity.dispatchKeyEvent(key);
				}
			} else if (step.startsWith("click:")) {
				find(step.substring(6), dialog).performClick();
			} else if (step.startsWith("tap:")) {
				// a list row that takes no clicks itself is tapped as the row; a popup window in front first
				View popup = popup();
				View view = clickable(shown(popup != null ? popup : activity.getWindow().getDecorView(), step.substring(4)));
				if (!view.hasOnClickListeners() && view.getParent() instanceof android.widget.AdapterView)
					clickRow(view);
				else
					view.performClick();
			} else if (step.startsWith("dialog:")) {
				if (dialog == null)
					throw new IllegalArgumentException("no dialog in front of " + activity.getClass().getName());
				clickable(shown(dialog.getWindow().getDecorView(), step.substring(7))).performClick();
			} else if (step.startsWith("row:")) {
				// a row of a list, in the popup window or the dialog in front, or else on the screen
				View popup = popup();
				clickRow(listRow(popup != null ? popup
						: (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView(), step.substring(4)));
			} else if (step.startsWith("check:")) {
				// the check box of the list row that shows the text
				checkBox(listRow(activity.getWindow().getDecorView(), step.substring(6))).performClick();
			} else if (step.startsWith("item:")) {
				String[] parts = step.substring(5).split("=", 2);
				android.widget.AdapterView<?> list = list(find(parts[0]));
				int position = Integer.parseInt(parts[1]);
				list.performItemClick(list.getAdapter().getView(position, null, list), position,
						list.getAdapter().getItemId(position));
			} else if (step.startsWith("im:")) {
				// a member of 格格群 (the other side of the IM server) sends the users logged in to it a text
				String[] parts = step.substring(3).split("=", 2);
				cn.com.im.socketlibrary.packet.MsgPacket text = new cn.com.im.socketlibrary.packet.MsgPacket(1, 1);
				for (MapFunctions.Patrol member : MapFunctions.of(standIns.data).patrols)
					if (member.name.equals(parts[0]))
						text.setSendID(member.cellPhone);
				if (text.getSendID() == null)
					throw new IllegalArgumentException("no member " + parts[0]);
				text.setSendName(parts[0]);
				text.setReceiveID(String.join(",", standIns.im.online.keySet()));
				text.setContent(parts[1]);
				text.setSendTime(System.currentTimeMillis());
				standIns.im.deliver(text);
			} else if (step.equals("photo")) {
				// the device's camera or gallery hands the screen a photo for the last request it was given,
				// or its crop the middle square of the picture it was handed, at outputX×outputY
				Intent request = outside.get(outside.size() - 1);
				android.net.Uri output = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
				File photo = output != null ? new File(output.getPath()) : new File(activity.getCacheDir(),
						new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + ".jpg");
				photo.getParentFile().mkdirs();
				Intent result = output != null ? new Intent() : new Intent().setData(android.net.Uri.fromFile(photo));
				Bitmap frame;
				if (!"com.android.camera.action.CROP".equals(request.getAction())) {
					frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
					frame.eraseColor(0xFF808080);
				} else {
					Bitmap picture = android.graphics.BitmapFactory.decodeFile(request.getData().getPath());
					int side = Math.min(picture.getWidth(), picture.getHeight());
					frame = Bitmap.createScaledBitmap(Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
							(picture.getHeight() - side) / 2, side, side), request.getIntExtra("outputX", side),
							request.getIntExtra("outputY", side), true);
					if (request.getBooleanExtra("return-data", false))
						result.putExtra("data", frame);
				}
				FileOutputStream out = new FileOutputStream(photo);
				frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				Shadows.shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
			} else if (step.startsWith("sms:")) {
				// the user copies the code of the last text message that reached the phone into the field
				List<String[]> inbox = PersonalFunctions.of(standIns.data).sms;
				String text = inbox.get(inbox.size() - 1)[1];
				((EditText) find(step.substring(4))).setText(text.replaceAll("^.*?(\\d{4,}).*$", "$1"));
			} else if (step.startsWith("code:")) {
				// the user reads the verification picture and types what it shows
				((EditText) find(step.substring(5))).setText(cn.com.pelrara.publicinspect.wzsuggest.Code.getInstance(activity).getCode());
			} else if (step.startsWith("type:")) {
				String[] parts = step.substring(5).split("=", 2);
				((EditText) find(parts[0], dialog)).setText(parts[1]);
			} else {
				throw new IllegalArgumentException("unknown step " + step);
			}
			settle();
		}

		public View find(String idName) {
			return find(idName, null);
		}

		/** The view in the dialog in front, if one is given and holds it, or else on the screen. */
		private View find(String idName, android.app.Dialog dialog) {
			int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
			View view = dialog == null || id == 0 ? null : dialog.findViewById(id);
			if (view == null && id != 0)
				view = activity.getWindow().getDecorView().findViewById(id);
			if (view == null)
				throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getName());
			return view;
		}

		/** The list row that shows the text, scrolled into sight, or an error if the text is in none. */
		private View listRow(View root, String text) {
			View row = shown(root, text);
			while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView))
				row = (View) row.getParent();
			if (!(row.getParent() instanceof android.widget.AdapterView))
				throw new IllegalArgumentException(text + " is in no list row");
			return row;
		}

		/** The first check box in the view. */
		private static View checkBox(View view) {
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				View box = checkBox(((ViewGroup) view).getChildAt(i));
				if (box != null)
					return box;
			}
			return view instanceof android.widget.CheckBox ? view : null;
		}

		/** The list that the view is, or the first one inside it. */
		private static android.widget.AdapterView<?> list(View view) {
			if (view instanceof android.widget.AdapterView)
				return (android.widget.AdapterView<?>) view;
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				android.widget.AdapterView<?> list = list(((ViewGroup) view).getChildAt(i));
				if (list != null)
					return list;
			}
			return null;
		}

		/** The view that shows the text, scrolled into sight as a user does, or an error that names what shows instead. */
		private View shown(View root, String text) {
			View view = byText(root, text);
			for (int i = 0; view == null && i < 50 && scrollDown(root); i++) {
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				view = byText(root, text);
			}
			if (view == null)
				throw new IllegalArgumentException("no " + text + " on " + activity.getClass().getName());
			return view;
		}

		/** Scrolls the lists and scroll views that can go further down by half their height; whether one did. */
		private static boolean scrollDown(View view) {
			if (!view.isShown())
				return false;
			if (view instanceof android.widget.AbsListView && view.canScrollVertically(1)) {
				((android.widget.AbsListView) view).scrollListBy(view.getHeight() / 2);
				return true;
			}
			if (view instanceof android.widget.ScrollView && view.canScrollVertically(1)) {
				view.scrollBy(0, view.getHeight() / 2);
				return true;
			}
			boolean scrolled = false;
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
				scrolled |= scrollDown(((ViewGroup) view).getChildAt(i));
			return scrolled;
		}

		/** The view, or the nearest parent of it, that takes clicks, up to the list row it is in. */
		private static View clickable(View view) {
			while (!view.hasOnClickListeners() && view.getParent() instanceof View
					&& !(view.getParent() instanceof android.widget.AdapterView))
				view = (View) view.getParent();
			return view;
		}

		private static void clickRow(View row) {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}

		private static View byText(View view, String text) {
			if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown())
				return view;
			if (view instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					View found = byText(((ViewGroup) view).getChildAt(i), text);
					if (found != null)
						return found;
				}
			return null;
		}

		/** The dialog in front: the last one shown that still shows, of the activity in front. */
		public android.app.Dialog dialog() {
			List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
			for (int i = shown.size() - 1; i >= 0; i--) {
				android.app.Dialog dialog = shown.get(i);
				android.content.Context owner = dialog.getContext();
				while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper)
					owner = ((android.content.ContextWrapper) owner).getBaseContext();
				if (dialog.isShowing() && owner == activity)
					return dialog;
			}
			return null;
		}

		/** The popup window in front (its root view): the last one shown, if it still shows something over the activity in front. */
		public View popup() {
			android.widget.PopupWindow popup = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			if (popup == null || !popup.isShowing() || popup.getContentView() == null || !popup.getContentView().isShown())
				return null;
			// it shows over the window of the view that it drops down from
			return popup.getContentView().getApplicationWindowToken() == activity.getWindow().getDecorView().getWindowToken()
					? popup.getContentView().getRootView() : null;
		}

		/** What each WebView in sight was handed since it was printed last (Browser), in view order. */
		private static void printWebViews(View view) {
			if (view.getVisibility() != View.VISIBLE)
				return;
			if (view instanceof android.webkit.WebView && org.robolectric.shadow.api.Shadow.extract(view) instanceof Browser
					&& inSight(view)) {
				Browser web = org.robolectric.shadow.api.Shadow.extract(view);
				for (; web.printed < web.handed.size(); web.printed++)
					System.out.println("  web page: " + web.handed.get(web.printed));
			}
			if (view instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					printWebViews(((ViewGroup) view).getChildAt(i));
		}

		/** Whether the view's place is on the screen (a ViewPager's other pages are beside it). */
		private static boolean inSight(View view) {
			int[] at = new int[2];
			view.getLocationOnScreen(at);
			View root = view.getRootView();
			return at[0] >= 0 && at[0] < root.getWidth() && at[1] >= 0 && at[1] < root.getHeight();
		}

		private static void printTexts(String label, View root) {
			List<String> texts = new ArrayList<String>();
			collect(root, texts);
			System.out.println("  " + label + ": " + texts);
		}

		/** The texts that the screen shows, in view order. */
		public List<String> texts() {
			List<String> texts = new ArrayList<String>();
			collect(activity.getWindow().getDecorView(), texts);
			return texts;
		}

		private static void collect(View view, List<String> texts) {
			if (view.getVisibility() != View.VISIBLE)
				return;
			if (view instanceof TextView) {
				CharSequence text = ((TextView) view).getText();
				if (text != null && text.length() > 0)
					texts.add(text.toString());
			}
			if (view instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					collect(((ViewGroup) view).getChildAt(i), texts);
		}

		public void print(int n) throws Exception {
			System.out.println("=== screen " + n + ": " + activity.getClass().getName());
			for (String text : texts())
				System.out.println("  " + text);
			printWebViews(activity.getWindow().getDecorView());
			View popup = popup();
			if (popup != null)
				printTexts("popup in front", popup);
			android.app.Dialog dialog = dialog();
			if (dialog != null)
				printTexts("dialog in front", dialog.getWindow().getDecorView());
			if (ShadowToast.shownToastCount() > toasts)
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			for (; outsidePrinted < outside.size(); outsidePrinted++)
				System.out.println("  to another app: " + outside.get(outsidePrinted).getAction() + " " + outside.get(outsidePrinted).getData());
			for (; weixinPrinted < com.tencent.mm.sdk.openapi.IWXAPI.sentRequests.size(); weixinPrinted++) {
				com.tencent.mm.sdk.openapi.BaseReq request = com.tencent.mm.sdk.openapi.IWXAPI.sentRequests.get(weixinPrinted);
				if (request instanceof com.tencent.mm.sdk.openapi.SendMessageToWX.Req) {
					com.tencent.mm.sdk.openapi.WXMediaMessage message = ((com.tencent.mm.sdk.openapi.SendMessageToWX.Req) request).message;
					System.out.println("  to Weixin: title " + message.title + ", text " + (message.mediaObject instanceof com.tencent.mm.sdk.openapi.WXTextObject
							? ((com.tencent.mm.sdk.openapi.WXTextObject) message.mediaObject).text : message.description));
				}
			}
			List<String[]> inbox = standIns == null ? new ArrayList<String[]>() : PersonalFunctions.of(standIns.data).sms;
			for (; smsPrinted < inbox.size(); smsPrinted++)
				System.out.println("  text message to " + inbox.get(smsPrinted)[0] + ": " + inbox.get(smsPrinted)[1]);
			toasts = ShadowToast.shownToastCount();
			View decor = activity.getWindow().getDecorView();
			int width = decor.getWidth() > 0 ? decor.getWidth() : 480, height = decor.getHeight() > 0 ? decor.getHeight() : 800;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("  (picture: " + png.getPath() + ")");
		}
	}
}
