/*
 * Walks the home tab's grid and the screens behind its panels against the servers that
 * StandIns.startAll starts, seeded by Start.sampleCity. Each test either launches the program and
 * chooses the city (homeTab, or functionTab, which first puts a class into the city's second tab)
 * or opens one activity directly with an Intent, then drives it through Start.Screen steps.
 * Results are read in three places: the current activity and its texts, the requests the server
 * received (lastRequest) or the records in HomeFunctions, PersonalFunctions and ReportFunctions,
 * and the intents the screen sent outside the program (screen.outside). setUp and tearDown bracket
 * every test with the settleMillis property, and tearDown also deletes the program's SD card
 * directory.
 */
package cn.com.pelrara.publicinspect.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.gegequn.GeGeQunListActivity;
import cn.com.pelrara.publicinspect.generalsearch.MapActivity;
import cn.com.pelrara.publicinspect.generalsearch.NearBySearchActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalLoginActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.report.ReportActivity;
import cn.com.pelrara.publicinspect.report.util.ReportMediaUtil;
import cn.com.pelrara.publicinspect.service.ParkListActivity;
import cn.com.pelrara.publicinspect.service.WeatherActivity;
import cn.com.pelrara.publicinspect.stubs.HomeFunctions;
import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.InspectorServer;
import cn.com.pelrara.publicinspect.stubs.PersonalFunctions;
import cn.com.pelrara.publicinspect.stubs.ReportFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.WebPages;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The home tab's grid and the screens that its panels open. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
	private StandIns standIns;
	private HomeFunctions home;

	@Before
	public void setUp() throws Exception {
		// Set before anything starts and cleared in tearDown, so the value does not carry over to
		// other test classes in the same JVM.
		System.setProperty("settleMillis", "1500");
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		// Wraps the data the server serves, so addNews and addPosition here become the server's
		// records and the tests read the program's writes back from it.
		home = HomeFunctions.of(standIns.data);
	}

	@After
	public void tearDown() throws Exception {
		// The property is cleared and the servers stopped before the files are deleted.
		System.clearProperty("settleMillis");
		standIns.stop();
		// the program's files (database, caches) stay with this test's SD card, which later tests would read
		cn.com.pelrara.publicinspect.mycase.MyCasesTest.delete(new java.io.File(cn.com.pelrara.publicinspect.AppPath.SDCARD_PATH.toString()));
	}

	/** The last request of the given function that the server received. */
	private String lastRequest(String function) {
		// Keeps the last matching request, not the first: after two searchPublicPOI requests it
		// returns the second. The function name must appear in single quotes inside the request.
		String last = null;
		for (String request : standIns.inspector.received)
			if (request.contains("'" + function + "'"))
				last = request;
		// Fails with the list of calls when the server never received the function.
		assertTrue(standIns.inspector.calls().toString(), last != null);
		return last;
	}

	/**
	 * The screen that a city's configuration names as a function of its second tab ("发现"),
	 * opened by tapping that tab on the main screen.
	 */
	private Start.Screen functionTab(String className) throws Exception {
		// Replaces tab index 1 of the city's configuration with a FUNCTION tab naming the class.
		// This is done before the launch, so the main screen is built from it.
		standIns.data.tabs.get("504e9531").set(1, new InspectorData.Tab(2, "功能", className, "topbar_search", "FUNCTION"));
		Start.Screen screen = homeTab();
		screen.step("tap:发现");
		return screen;
	}

	/** The home tab after the city choice. */
	private Start.Screen homeTab() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		// Picks position 3 of the city list; the assertion confirms that the choice reached the
		// main screen.
		screen.step("item:choose_city_list=3");
		assertEquals(MainActivity.class, screen.activity.getClass());
		return screen;
	}

	/** The newer home page shows each menu entry with its own icon: 投诉 with the complaint icon, 咨询 with the consult icon. */
	@Test
	public void theNewHomeMenuShowsEachEntryWithItsOwnIcon() throws Exception {
		// Replaces tab index 0 so that the main screen opens on home.HomeNewFragment.
		standIns.data.tabs.get("504e9531").set(0, new InspectorData.Tab(1, "首页", "home.HomeNewFragment", "topbar_homepage", "FRAGMENT"));
		Start.Screen screen = homeTab();
		assertEquals("我要投诉", ((TextView) screen.find("home_text2")).getText().toString());
		// getCreatedFromResId checks which drawable resource the icon was inflated from, so a
		// label with the wrong icon fails.
		assertEquals(R.drawable.home_btn_tousu, Shadows.shadowOf(screen.find("home_icon2").getBackground()).getCreatedFromResId());
		assertEquals("我要咨询", ((TextView) screen.find("home_text3")).getText().toString());
		assertEquals(R.drawable.home_btn_zixun, Shadows.shadowOf(screen.find("home_icon3").getBackground()).getCreatedFromResId());
	}

	/** Each cell opens the screen its label names; 有奖爆料's form sends a 爆料 (type 1), 格格群 asks for the login first. */
	@Test
	public void eachCellOfTheHomeGridOpensTheScreenItsLabelNames() throws Exception {
		WebPages pages = new WebPages();
		// Both screens read these static URL fields, so their page loads reach the local WebPages
		// server and are recorded in pages.asked.
		WeatherActivity.url = pages.url("/weather");
		ParkListActivity.url = pages.url("/parks");
		// The finally block stops the page server even when an assertion fails.
		try {
			Start.Screen screen = homeTab();
			MainActivity main = (MainActivity) screen.activity;
			// Label and expected class alternate, so the loop steps by 2 and reads the class at i
			// + 1.
			Object[] cells = { "地图导航", MapActivity.class, "找公厕", NearBySearchActivity.class, "找停车场", ParkListActivity.class,
					"互动社区", NewsMainTypeListActivity.class, "积分兑换", CreditCensusActivity.class, "天气服务", WeatherActivity.class };
			for (int i = 0; i < cells.length; i += 2) {
				screen.step("tap:" + cells[i]);
				// The label is the assertion message, so a failure names the cell.
				assertEquals((String) cells[i], cells[i + 1], screen.activity.getClass());
				// The community screen must show its loaded sections, with no loading placeholder
				// left and no 更多 entry.
				if (cells[i].equals("互动社区"))
					assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("互动社区", "社区活动"))
							&& !screen.texts().contains("正在加载...") && !screen.texts().contains("更多"));
				// Going back to the grid before each next cell keeps every tap on the home screen.
				screen.step("back");
			}
			// The 找公厕 cell's search is the last searchPublicPOI request and must carry type 17.
			assertTrue(lastRequest("searchPublicPOI").contains("<typeIDs>17</typeIDs>"));
			// The pages were asked in the order the cells were tapped: parks first, weather
			// second.
			assertEquals(java.util.Arrays.asList("/parks", "/weather"), pages.asked);

			screen.step("tap:格格群");
			assertEquals(InfoPersonalLoginActivity.class, screen.activity.getClass());
			// Finishing the login screen with RESULT_OK stands for a successful login; settle then
			// lets the grid receive the result and open the group list.
			screen.activity.setResult(Activity.RESULT_OK);
			screen.activity.finish();
			screen.settle();
			assertEquals(GeGeQunListActivity.class, screen.activity.getClass());
			screen.step("back");

			// The report form needs mounted external storage before it accepts media.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			screen.step("tap:有奖爆料");
			assertEquals(ReportActivity.class, screen.activity.getClass());
			assertTrue(screen.texts().toString(), screen.texts().contains("爆料"));
			screen.step("click:tool_photo");
			// The first intent sent outside, from the photo button, is answered with RESULT_OK and
			// the file URI of a small JPEG.
			Shadows.shadowOf(screen.activity).receiveResult(screen.outside.get(0), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
			for (String field : new String[] { "report_name=张三", "report_phone=13800138000", "report_desc=路灯坏了" })
				screen.step("type:" + field);
			// The submit button asks for confirmation, and the dialog's positive button sends the
			// report.
			screen.find("report_btn").performClick();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The report goes to the server asynchronously, so this waits 2.5 seconds before
			// reading the stored case.
			screen.settle(2500);
			assertEquals(1, ReportFunctions.of(standIns.data).cases.get(0).typeId);
		} finally {
			pages.stop();
		}
	}

	/**
	 * Writes an 8 by 8 ARGB bitmap as a JPEG at quality 90 into the cache directory. The name is
	 * fixed, so each call overwrites the same file.
	 */
	private static java.io.File photo() throws Exception {
		java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "20260102030405.jpg");
		java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
		android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return photo;
	}

	@Test
	public void theFinancePanelOpensABanksSummaryAndProductsFromTheServer() throws Exception {
		Start.sampleData(standIns); // the start's bank, 中国工商银行
		HomeFunctions.News product = home.addNews(ReportType.BANK, 0, "工银理财一号", "年化收益4%", "2024-05-01 10:00:00");
		// bankId ties the product to the bank, so that bank's product list returns it.
		product.bankId = HomeConstants.CODE_21;
		Start.Screen screen = homeTab();

		screen.step("tap:金融服务");
		assertEquals(FinanceServiceActivity.class, screen.activity.getClass());
		// Position 1 of the finance list opens the bank's type list, which asks getBankInfo with
		// sub type 21.
		screen.step("item:home_finance_listview=1");
		assertEquals(NewsMainTypeListActivity.class, screen.activity.getClass());
		assertTrue(lastRequest("getBankInfo").contains("<subTypeID>21</subTypeID>"));

		screen.step("tap:银行简介");
		assertEquals(BankSummeryActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("中国工商银行示例市分行位于解放路88号，办理存取款、贷款和理财业务。"));

		screen.step("back");
		screen.step("tap:产品介绍");
		assertEquals(NewsListActivity.class, screen.activity.getClass());
		assertTrue(lastRequest("getPublicBankProduct").contains("<bankID>21</bankID>"));
		NewsListActivity list = (NewsListActivity) screen.activity;
		// Polls for the product list's adapter for up to 10 seconds, as for the news list.
		for (int i = 0; i < 20 && list.adapter == null; i++)
			screen.settle(500);
		assertEquals(1, list.adapter.getCount());
		assertEquals("工银理财一号", list.adapter.getItem(0).getReportTag());
	}

	@Test
	public void aPostFromABanksNeedsListIsStoredWithItsTypesAndSender() throws Exception {
		HomeNewsTest.login("13800000006", "孙八");
		// The list reads these extras: main type BANK, sub type CODE_21, child type 1 and the
		// screen title.
		Intent intent = new Intent().putExtra("mainTypeID", ReportType.BANK).putExtra("subTypeID", HomeConstants.CODE_21)
				.putExtra("childTypeID", 1).putExtra("titleName", "我的需求");
		Start.Screen screen = Start.Screen.open(NewsListActivity.class, intent);
		screen.settle();

		screen.step("tap:发帖");
		assertEquals(NewsSubmitActivity.class, screen.activity.getClass());
		screen.step("type:news_title=想办理房贷");
		screen.step("type:report_desc=请联系我介绍首套房贷款");
		screen.step("click:report_btn");

		// If no post was stored, the message shows what the media server received.
		assertEquals(standIns.media.received.toString(), 1, home.news.size());
		HomeFunctions.News post = home.news.get(0);
		assertEquals("想办理房贷", post.title);
		assertEquals("请联系我介绍首套房贷款", post.content);
		assertEquals("13800000006", post.cellPhone);
		assertEquals(HomeConstants.CODE_21, post.subType);
		assertEquals(1, post.childType);
		// The submit screen keeps the id that the server gave the post.
		assertEquals(post.id, ((NewsSubmitActivity) screen.activity).newsBean.getId());
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的发帖已提交成功，我们会尽快处理，谢谢您的参与！", Shadows.shadowOf(done).getMessage().toString());
		// back on the list, the post's time as it reads it (in the device's zone, the city's)
		screen.step("dialog:确定");
		String texts = screen.texts().toString();
		// The list shows the post's time relative to now, so either wording is accepted.
		assertTrue(texts, texts.contains("刚刚") || texts.contains("前"));
	}

	@Test
	public void theTappedPlaceIsReportedAsThePositionOfTheChosenBankOutlet() throws Exception {
		// Two outlets belong to CODE_21 and one to CODE_24; only the two CODE_21 outlets may be
		// listed for bankType "21".
		home.addPosition(HomeConstants.CODE_21, "工行东宝支行", "象山大道1号");
		HomeFunctions.Position chosen = home.addPosition(HomeConstants.CODE_21, "工行掇刀支行", "白庙路8号");
		home.addPosition(HomeConstants.CODE_24, "建行城中支行", "中天街3号");
		// as the map search starts it after a tap, in degrees × 1E6
		Intent intent = new Intent().putExtra("latitude", 31030000).putExtra("longitude", 112200000).putExtra("bankType", "21");
		Start.Screen screen = Start.Screen.open(SubmitBankPositionActivity.class, intent);
		screen.settle();
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("工行东宝支行", "工行掇刀支行")));
		assertTrue(!screen.texts().contains("建行城中支行"));

		// Position 1 is the second CODE_21 outlet, the one held as chosen.
		screen.step("item:home_bank_listview=1");
		screen.step("click:bank_submit");

		// The coordinates are stored as the same E6 numbers the intent carried, for example
		// 31030000 rather than 31.03.
		assertEquals(Double.valueOf(31030000), chosen.latitude);
		assertEquals(Double.valueOf(112200000), chosen.longitude);
		assertEquals("标注成功", ShadowToast.getTextOfLatestToast());
		// A successful report finishes the screen.
		assertTrue(screen.activity.isFinishing());
	}

	@Test
	public void theWorkGuidePanelListsTheGuidesOfTheChosenWindow() throws Exception {
		// Guides under main types 5 and 6; the window tapped below must list only the type 5
		// guide.
		home.addNews(NewsCategory.WORK_GUIDE, 5, "身份证办理须知", "带户口本到公安窗口", "2024-05-01 10:00:00");
		home.addNews(NewsCategory.WORK_GUIDE, 6, "婚姻登记须知", "民政窗口办理", "2024-05-01 10:00:00");
		Start.Screen screen = homeTab();

		screen.step("tap:办事指南");
		assertEquals(WorkGuideActivity.class, screen.activity.getClass());
		// The label holds a CRLF between the city and the window name, and the tap must match it
		// exactly.
		screen.step("tap:荆门市\r\n公安窗口");

		assertEquals(NewsListActivity.class, screen.activity.getClass());
		NewsListActivity list = (NewsListActivity) screen.activity;
		for (int i = 0; i < 20 && list.adapter == null; i++)
			screen.settle(500);
		assertEquals(1, list.adapter.getCount());
		assertEquals("身份证办理须知", list.adapter.getItem(0).getReportTag());
		// Both the main and the sub type of the request are 5 for this window.
		assertTrue(lastRequest("getPublicNews").contains("<mainTypeID>5</mainTypeID><subTypeID>5</subTypeID>"));
	}

	@Test
	public void theCallScreenDialsTheChosenNumber() throws Exception {
		Start.Screen screen = functionTab("home.CallActivity");
		assertEquals(CallActivity.class, screen.activity.getClass());

		// This row sends ACTION_CALL straight away instead of opening the dialer.
		screen.step("click:rl_call_3");

		// The last intent sent outside is the one the click produced.
		Intent dial = screen.outside.get(screen.outside.size() - 1);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:120", dial.getDataString());
	}

	@Test
	public void theCityTelephoneListShowsTheServersNumbersAndOpensTheDialerWithOne() throws Exception {
		standIns.data.dial.put("城管热线", "12319");
		// This number is stored with spaces around it, and the dial intent below must carry it
		// without them.
		standIns.data.dial.put("市民热线", " 12345 ");
		standIns.data.tabs.get("504e9531").set(1, new InspectorData.Tab(2, "功能", "home.CGTelephoneActivity", "topbar_search", "FUNCTION"));
		Start.Screen screen = homeTab();
		// the basic data service fetches the official numbers in the background
		for (int i = 0; i < 40 && !standIns.inspector.calls().contains("publicLogin"); i++)
			screen.settle(250);
		screen.settle(1000);

		screen.step("tap:发现");
		assertEquals(CGTelephoneActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("城管热线", "12319", "市民热线")));

		android.widget.ListView list = (android.widget.ListView) screen.find("tel_list");
		// Builds row 1 and clicks its phone icon; the list opens the dialer with ACTION_VIEW
		// rather than calling.
		list.getAdapter().getView(1, null, list).findViewById(R.id.cg_tel_pic).performClick();
		screen.settle(500);

		Intent dial = screen.outside.get(screen.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:12345", dial.getDataString());
	}

	@Test
	public void theCreditCensusShowsTheServersCreditsOfTheUser() throws Exception {
		HomeNewsTest.login("13800000007", "周九");
		PersonalFunctions.Account account = new PersonalFunctions.Account("13800000007");
		account.name = "周九";
		// The total is 120 and the current balance 45.
		account.mark = 120;
		account.curMark = 45;
		PersonalFunctions.of(standIns.data).accounts.put(account.phone, account);

		Start.Screen screen = functionTab("home.CreditCensusActivity");

		assertEquals(CreditCensusActivity.class, screen.activity.getClass());
		assertEquals("45", ((TextView) screen.find("infoperson_item_curcredit_text")).getText().toString());
		assertEquals("120", ((TextView) screen.find("infoperson_item_sumcredit_text")).getText().toString());
		// The exchanged value is the total minus the current balance: 120 − 45 = 75.
		assertEquals("75", ((TextView) screen.find("infoperson_item_exchangedcredit_text")).getText().toString());
		// The screen also stores the server's current mark in the local user record.
		assertEquals(45, new InfoPersonalRepository().loadUserInfo().getCurMark());
	}

	@Test
	public void anOfficialBlogOpensInTheProgramsWebView() throws Exception {
		Start.Screen screen = functionTab("home.BlogsActivity");
		assertEquals(BlogsActivity.class, screen.activity.getClass());

		screen.step("click:rl_blog_second");

		assertEquals(BlogWebActivity.class, screen.activity.getClass());
		// An empty outside list shows that the blog loaded in the program's own WebView and not in
		// a browser.
		assertTrue(screen.outside.isEmpty());
		WebView web = (WebView) screen.find("webView");
		// The full address, with its query string, must be passed through unchanged.
		assertEquals("http://weibo.com/u/1000000002?refer_flag=1087030303_2977_6515&is_hot=1", Shadows.shadowOf(web).getLastLoadedUrl());
		assertTrue(screen.texts().contains("官方微博"));
	}

	@Test
	public void aQuestionnaireAndItsLinksStayInTheProgramsWebView() throws Exception {
		// The first page links to a second page on the same server.
		WebPages pages = new WebPages().put("/survey.htm", "<a href='/survey2.htm'>下一页</a>");
		try {
			Start.Screen screen = Start.Screen.open(QuestionnaireWebActivity.class, new Intent().putExtra("url", pages.url("/survey.htm")));
			WebView web = (WebView) screen.find("webView");
			assertEquals(pages.url("/survey.htm"), Shadows.shadowOf(web).getLastLoadedUrl());

			// Returning true means the client handles the link itself and loads it in the same
			// view, so nothing goes outside.
			assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pages.url("/survey2.htm")));
			assertEquals(pages.url("/survey2.htm"), Shadows.shadowOf(web).getLastLoadedUrl());
			assertTrue(screen.outside.isEmpty());
		} finally {
			pages.stop();
		}
	}

	// ---- rules and error paths ----

	@Test
	public void aPostWithoutTextIsRefusedBeforeAnythingIsSent() throws Exception {
		HomeNewsTest.login("13800000006", "孙八");
		Intent intent = new Intent().putExtra("mainTypeID", ReportType.BANK).putExtra("subTypeID", HomeConstants.CODE_21)
				.putExtra("childTypeID", 1).putExtra("titleName", "我的需求");
		Start.Screen screen = Start.Screen.open(NewsListActivity.class, intent);
		screen.settle();
		// Opens the submit form through the list's reportButton.
		screen.step("click:reportButton");
		// A title without a description: the form must refuse it with a toast and send nothing.
		screen.step("type:news_title=想办理房贷");

		screen.step("click:report_btn");

		assertEquals("请填写描述", ShadowToast.getTextOfLatestToast());
		// Neither the media server nor the news store may receive anything.
		assertTrue(standIns.media.received.isEmpty());
		assertTrue(home.news.isEmpty());
	}

	/** A failed bank info load: the summary row says so; a bank's staff get the hot report, which needs a contact. */
	@Test
	public void aBankPageWithoutItsInfoSaysSoAndTheHotReportNeedsAContact() throws Exception {
		cn.com.pelrara.publicinspect.infopersonal.UserInfo user = new InfoPersonalRepository().loadUserInfo();
		user.setCellPhone("13800000008");
		// Flagging the user as a manager of bank CODE_21 is what makes the hot report entry
		// reachable below.
		user.setBankManagerFlag(HomeConstants.CODE_21);
		new InfoPersonalRepository().saveUserInfo(user);
		// The bank's record carries its id and name with empty remaining fields.
		home.banks.put(HomeConstants.CODE_21, new String[] { "21", "工商银行荆门分行", "", "" });
		// failNext makes only the next getBankInfo call fail, with code -1.
		standIns.inspector.failNext.put("getBankInfo", new InspectorServer.ServiceError(-1, "服务忙"));
		Start.Screen screen = homeTab();
		screen.step("tap:金融服务");
		screen.step("item:home_finance_listview=1");

		screen.step("tap:银行简介");
		// The summary does not open; the user stays on the type list and gets the toast.
		assertEquals(NewsMainTypeListActivity.class, screen.activity.getClass());
		assertEquals("数据获取错误，请退出银行页面，重新进入", ShadowToast.getTextOfLatestToast());

		screen.step("tap:银行热点上报");
		assertEquals(BankHotReportActivity.class, screen.activity.getClass());
		screen.step("click:report_btn");
		// With an empty form the contact name is the first field checked.
		assertEquals("请输入机构联系人姓名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefusedPositionReportKeepsTheScreenAndStoresNothing() throws Exception {
		HomeFunctions.Position outlet = home.addPosition(HomeConstants.CODE_21, "工行东宝支行", "象山大道1号");
		// The position report fails once with code -1, so the screen must stay open and the outlet
		// keep no coordinates.
		standIns.inspector.failNext.put("publicReportBankPosition", new InspectorServer.ServiceError(-1, "服务忙"));
		Intent intent = new Intent().putExtra("latitude", 31030000).putExtra("longitude", 112200000).putExtra("bankType", "21");
		Start.Screen screen = Start.Screen.open(SubmitBankPositionActivity.class, intent);
		screen.settle();
		screen.step("item:home_bank_listview=0");

		screen.step("click:bank_submit");

		assertEquals("标注失败，请重新标注", ShadowToast.getTextOfLatestToast());
		assertTrue(!screen.activity.isFinishing());
		// The outlet's latitude is still null, so no coordinate was stored.
		assertEquals(null, outlet.latitude);
	}

	/** The hot spot report form of a bank's staff (吴十 of 中国工商银行), filled in, with the photo picked in the gallery (request 2). */
	private Start.Screen filledHotSpotForm() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		cn.com.pelrara.publicinspect.infopersonal.UserInfo user = new InfoPersonalRepository().loadUserInfo();
		user.setCellPhone("13800000008");
		user.setPersonName("吴十");
		user.setBankManagerFlag(HomeConstants.CODE_21);
		new InfoPersonalRepository().saveUserInfo(user);
		Start.Screen screen = homeTab();
		screen.step("tap:金融服务");
		screen.step("item:home_finance_listview=1");
		screen.step("tap:银行热点上报");
		BankHotReportActivity report = (BankHotReportActivity) screen.activity;
		for (String field : new String[] { "news_title=工行白庙自助点", "contact_name=郑经理", "contact_phone=13900000009",
				"report_desc=新增两台取款机", "auto_device=2", "query_device=1", "licence_num=B0001", "belong_to=掇刀支行" })
			screen.step("type:" + field);
		// Request code 2 is the gallery result, given the JPEG from photo().
		report.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		return screen;
	}

	@Test
	public void aBanksStaffReportAHotSpotThatTheOutletListThenShows() throws Exception {
		Start.Screen screen = filledHotSpotForm();
		// the place chosen on the map
		((BankHotReportActivity) screen.activity).onActivityResult(ReportMediaUtil.PHOTO_REQUEST_CODE, Activity.RESULT_OK, new Intent()
				.putExtra("latitude", 31.03).putExtra("longtitude", 112.2).putExtra("addressDesc", "白庙路8号"));

		screen.find("report_btn").performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		screen.settle();

		// If no position was stored, the message shows what the media server received.
		assertEquals(standIns.media.received.toString(), 1, home.positions.size());
		HomeFunctions.Position spot = home.positions.get(0);
		assertEquals("工行白庙自助点", spot.name);
		assertEquals(HomeConstants.CODE_21, spot.poiType);
		assertEquals("白庙路8号", spot.address);
		// The position is stored in degrees × 1E6: 31.03 becomes 31030000, and dividing by 1E6
		// gives back 31.03.
		assertEquals(31.03, spot.latitude / 1E6, 1E-6);
		assertEquals("郑经理", spot.report.get("contactName"));
		assertEquals("2", spot.report.get("autoDevice"));
		assertEquals("B0001", spot.report.get("licenceStr"));
		assertEquals("您已上报成功", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// the outlets of the bank, as the map's position screen asks for them
		Start.Screen positions = Start.Screen.open(SubmitBankPositionActivity.class, new Intent().putExtra("bankType", "21"));
		positions.settle(1500);
		assertTrue(positions.texts().toString(), positions.texts().contains("工行白庙自助点"));
	}

	/** A photo whose file is gone is named before the hot spot report goes (the form takes the device's address as its place). */
	@Test
	public void theHotSpotFormNamesALostPhoto() throws Exception {
		com.baidu.location.BDLocation here = new com.baidu.location.BDLocation();
		here.setLocType(161);
		here.setCityCode("504e9531");
		here.setLatitude(30.5);
		here.setLongitude(114.3);
		here.setAddrStr("解放路12号");
		// The device's next fix, whose address the form shows as its place.
		com.baidu.location.LocationClient.setLocation(here);
		Start.Screen screen = filledHotSpotForm();
		assertEquals("解放路12号", ((TextView) screen.find("location_desc")).getText().toString());
		BankHotReportActivity report = (BankHotReportActivity) screen.activity;
		// Deletes the file of the first picked image, so the form has one lost file to name.
		new java.io.File(report.reportData.getImageList().get(0).getUrl()).delete();
		screen.find("report_btn").performClick();
		// The confirmation counts the missing files, here 1, before asking whether to go on.
		assertEquals("丢失1个多媒体文件,是否继续上报？", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theCityChoiceFiltersByNameOrPinyin() throws Exception {
		// A second city, so that each filter has one city to keep and one to hide.
		standIns.data.addCity("a1b2c3", "另一市");
		Start.Screen screen = Start.Screen.launch();
		assertEquals(ChooseCityActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("示例市", "另一市")));

		// Typing "ly" keeps 另一市 by its pinyin and hides 示例市.
		screen.step("type:choose_city_search_content=ly");

		assertTrue(screen.texts().toString(), screen.texts().contains("另一市") && !screen.texts().contains("示例市"));
		screen.step("type:choose_city_search_content=示例");
		assertTrue(screen.texts().toString(), screen.texts().contains("示例市") && !screen.texts().contains("另一市"));
	}

	@Test
	public void aBracketTypedIntoTheCitySearchMatchesNoCity() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		assertEquals(ChooseCityActivity.class, screen.activity.getClass());

		// Typing the bracket must leave the city screen open and match no city, not even 示例市,
		// whose name starts with the typed text.
		screen.step("type:choose_city_search_content=示例(");

		assertEquals(ChooseCityActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), !screen.texts().contains("示例市"));
	}
}
