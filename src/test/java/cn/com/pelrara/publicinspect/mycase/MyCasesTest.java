/*
 * Checks the user's case list, in the main screen's 我的爆料 tab and in MyCaseActivity, along with its
 * detail, process history, photos, rating and feedback, against the servers that StandIns.startAll
 * runs. setUp picks the sample city, forces fresh versions of the configuration and city list, and
 * saves a logged-in user with PHONE; tearDown stops the servers and removes the files the program
 * wrote. Cases are created by calling the server's publicReport function directly through report,
 * and then the screens are driven through Start.Screen. Static helpers walk the view tree to click
 * a text, find the list of InspectReport rows, read row texts and wait for a started activity.
 */
package cn.com.pelrara.publicinspect.mycase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.stubs.ReportFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class MyCasesTest {
	/**
	 * Cases reported with this phone belong to the saved user; cases reported with any other phone
	 * must never be listed.
	 */
	static final String PHONE = "13800138000";
	private StandIns standIns;
	private ReportFunctions reports;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own servers, and tearDown stops them.
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		// new versions of the configuration and city list, so nothing that the program cached in an
		// earlier test (with that test's server address) is taken
		standIns.data.funcVersion = String.valueOf(System.nanoTime());
		// Shares the nanoTime value with funcVersion, so both versions differ from those of every
		// earlier test.
		standIns.data.cityListVersion = standIns.data.funcVersion;
		reports = ReportFunctions.of(standIns.data);
		UserInfo user = new UserInfo();
		user.setPersonName("张三");
		user.setCellPhone(PHONE);
		// The saved user with PHONE is the one whose cases and tasks the screens ask for.
		new InfoPersonalRepository().saveUserInfo(user);
	}

	@After
	public void tearDown() throws Exception {
		// The servers are stopped before the files are removed.
		standIns.stop();
		// the program keeps downloaded media under the relative path its case list names
		delete(new File("sdcard"));
		// the program's files (database, caches of the city list and configuration) stay with
		// the first test's SD card, which later tests would read
		delete(new File(cn.com.pelrara.publicinspect.AppPath.SDCARD_PATH.toString()));
	}

	/**
	 * Removes a tree depth first: the children go before the directory, because File.delete does
	 * not remove a directory that still has entries. listFiles answers null for a plain file or a
	 * missing path, so those are deleted directly, and any failed delete is ignored.
	 */
	public static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}

	/** A case reported as the report screen sends it (ReportCaseTest walks that screen). */
	ReportFunctions.Case report(String content, int type, String phone) throws Exception {
		// These are the parameters publicReport takes for one report without media (mediaNum 0).
		Map<String, String> p = new HashMap<String, String>();
		p.put("content", content);
		p.put("typeID", String.valueOf(type));
		p.put("personName", "张三");
		p.put("cellPhone", phone);
		p.put("address", "解放路12号");
		// The phone plus the content's hash, so two reports with the same phone and content get
		// the same uniqueID.
		p.put("uniqueID", phone + content.hashCode());
		p.put("mediaNum", "0");
		// publicReport answers the new case's id as a string, and it is parsed to look up the Case
		// record the test can change.
		return reports.find(Integer.parseInt((String) standIns.inspector.functions.get("publicReport").apply(p)));
	}

	/** The main screen after the city choice, on its my-cases tab. */
	Start.Screen myCasesTab() throws Exception {
		// A fresh launch starts on the city chooser, and item 3 picks the sample city.
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		assertEquals(MainActivity.class, screen.activity.getClass());
		// Searches the whole window for the tab's text, because the tab is found by its label
		// rather than by an id.
		clickText(screen.activity.getWindow().getDecorView(), "我的爆料");
		// the tab switch waits 500 ms on the main looper
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		screen.settle(1500);
		return screen;
	}

	/**
	 * Depth-first search for a TextView whose text equals the text exactly. On a match, it climbs
	 * from that view through its parents to the first clickable one and answers that view's
	 * performClick. A match with no clickable ancestor is passed over, and false means no view was
	 * clicked.
	 */
	static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
				if (v.isClickable())
					return v.performClick();
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (clickText(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/**
	 * Answers the first ListView, in depth-first order, whose adapter holds at least one
	 * InspectReport. Lists that are empty, have no adapter or hold no cases are skipped, and null
	 * means no case list has been loaded yet.
	 */
	static ListView caseList(View view) {
		if (view instanceof ListView && ((ListView) view).getAdapter() != null
				&& ((ListView) view).getAdapter().getCount() > 0 && caseAt((ListView) view, 0) != null)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = caseList(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Answers the first InspectReport at or after position, so items of other types are skipped;
	 * for example, if items 0 and 1 were a header and a case, both positions 0 and 1 would answer
	 * that case. Null means no case follows.
	 */
	static InspectReport caseAt(ListView list, int position) {
		for (int i = position; i < list.getAdapter().getCount(); i++)
			if (list.getItemAtPosition(i) instanceof InspectReport)
				return (InspectReport) list.getItemAtPosition(i);
		return null;
	}

	/** Clicks the row of the case with this description; answers the row's view. */
	static View openRow(Start.Screen screen, String content) {
		// The row returned is a new view built by the adapter for that position, not the view on
		// screen; callers click the buttons inside it, which work through the listeners the
		// adapter sets.
		ListView list = caseList(screen.activity.getWindow().getDecorView());
		assertNotNull("no case list", list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof InspectReport && content.equals(((InspectReport) item).getContent()))
				return list.getAdapter().getView(i, null, list);
		}
		throw new AssertionError("no row " + content);
	}

	/**
	 * Fires the list's item click on the matching row with position i and id 0, the same way a tap
	 * on the row would.
	 */
	static void clickItem(Start.Screen screen, String content) {
		ListView list = caseList(screen.activity.getWindow().getDecorView());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof InspectReport && content.equals(((InspectReport) item).getContent())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
				return;
			}
		}
		throw new AssertionError("no row " + content);
	}

	/** The texts of a list's rows, as its adapter draws them. */
	static java.util.List<String> rows(ListView list) {
		java.util.List<String> texts = new java.util.ArrayList<String>();
		// The adapter is checked on every pass, so a list with no adapter gives an empty result.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			collect(list.getAdapter().getView(i, null, list), texts);
		return texts;
	}

	/**
	 * Walks the views in pre-order, so the texts come in layout order.
	 */
	static void collect(View view, java.util.List<String> texts) {
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/**
	 * Polls every 50 ms until millis have passed, and runs the main looper on each pass so that
	 * posted callbacks, such as the end of a download, can start their activity.
	 * getNextStartedActivity takes the Intent out of the queue, and null means nothing started in
	 * time.
	 */
	static Intent waitForStarted(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void theTabListsTheCasesOfTheUser() throws Exception {
		// Two cases of the user and one case of another phone; the third must stay out of the
		// list.
		report("路灯坏了", 1, PHONE);
		report("井盖丢失", 3, PHONE);
		report("别人的案卷", 3, "13900000000");

		Start.Screen screen = myCasesTab();

		ListView list = caseList(screen.activity.getWindow().getDecorView());
		// The later report is listed first.
		assertEquals("井盖丢失", caseAt(list, 0).getContent());
		assertEquals("路灯坏了", caseAt(list, 1).getContent());
		// "(2)" is the count of the user's cases shown with the list.
		assertTrue(screen.texts().toString(), screen.texts().contains("(2)") && screen.texts().contains("井盖丢失"));
		assertFalse(screen.texts().contains("别人的案卷"));
		// The received bodies are in the same order as calls(), so the index of the last
		// getPublicReportList gives that request's body.
		String request = standIns.inspector.received.get(standIns.inspector.calls().lastIndexOf("getPublicReportList"));
		assertTrue(request, request.contains("<cellPhone>" + PHONE + "</cellPhone>"));
	}

	@Test
	public void theSearchTabsCasesAndTheTasksAreTheUsersAndWithoutAPhoneNoneIsAskedFor() throws Exception {
		report("路灯坏了", 1, PHONE);
		report("别人的案卷", 1, "13900000000");
		// A check task for PHONE, which the 核查任务 screen would list while the user is logged in.
		reports.addTask(PHONE, "核查井盖缺失", "中山路3号");
		Start.Screen screen = Start.Screen.launch();
		// Going through 发现 opens MyCaseActivity instead of the main screen's tab.
		for (String step : "item:choose_city_list=3,tap:发现,tap:我的爆料".split(","))
			screen.step(step);
		assertEquals(MyCaseActivity.class, screen.activity.getClass());
		String listed = rows(caseList(screen.activity.getWindow().getDecorView())).toString();
		assertTrue(listed, listed.contains("路灯坏了") && !listed.contains("别人的案卷"));
		screen.step("back");

		// logged out
		new InfoPersonalRepository().saveUserInfo(new UserInfo());
		// The call count at logout, so the last check looks only at the calls made after it.
		int asked = standIns.inspector.calls().size();
		screen.step("tap:我的爆料");
		assertTrue(screen.texts().toString(), screen.texts().contains("您还没有关联手机号，请点击此处关联！") && !screen.texts().contains("路灯坏了"));
		for (String step : "back,tap:更多,tap:核查任务".split(","))
			screen.step(step);
		assertTrue(screen.texts().toString(), screen.texts().contains("您还没有关联手机号，请点击此处关联！") && !screen.texts().contains("核查井盖缺失"));
		assertFalse(standIns.inspector.calls().subList(asked, standIns.inspector.calls().size()).contains("getPublicReportList"));
	}

	@Test
	public void theNewReportButtonOpensTheReportFormsAlsoWhenTheTabIsShownAgain() throws Exception {
		Start.Screen screen = myCasesTab();
		// Switches to the home tab and back, so the button is tested on a tab that is shown again.
		for (String tab : new String[] { "首页", "我的爆料" }) {
			clickText(screen.activity.getWindow().getDecorView(), tab);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			screen.settle(1500);
		}

		screen.step("click:case_list_title_right_btn");

		assertEquals(cn.com.pelrara.publicinspect.report.ReportHomeActivity.class, screen.activity.getClass());
	}

	@Test
	public void aCaseOpensWithItsProcessAndItsPhotoFromTheServlet() throws Exception {
		ReportFunctions.Case c = report("路灯坏了", 3, PHONE);
		// A fixed creation time, which the detail screen must show.
		c.createTime = "2024-05-06 21:50:44";
		java.io.ByteArrayOutputStream photo = new java.io.ByteArrayOutputStream();
		// A 64×48 image encoded as JPEG, so the thumbnail's width can be checked: half of 64 is
		// the 32 asserted below.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
		byte[] jpeg = photo.toByteArray();
		// The photo is stored under PublicReport/<reportId>/ on the media server, which the detail
		// grid fetches it from.
		standIns.media.files.put("PublicReport/" + c.reportId + "/20260102030405.jpg", jpeg);
		Start.Screen screen = myCasesTab();
		// taken in by the city after the list was loaded: the row knows the case by its task number only
		reports.handle(c, "受理", "城管局", "已派遣", 0, null);

		clickItem(screen, "路灯坏了");
		screen.settle(1500);

		assertEquals(MyCaseDetailActivity.class, screen.activity.getClass());
		// The detail screen first gets the case's record id from its task number, then loads the
		// process.
		assertTrue(standIns.inspector.calls().containsAll(java.util.Arrays.asList("queryRecidByTaskNum", "getCaseProcess")));
		String texts = screen.texts().toString();
		assertTrue(texts, texts.contains(c.taskNum) && texts.contains("路灯坏了") && texts.contains("解放路12号") && texts.contains(c.createTime));
		String steps = rows((ListView) screen.find("task_detail_process_list")).toString();
		// A step's row shows the action and the unit separated by two spaces, and then the
		// opinion.
		assertTrue(steps, steps.contains("受理  城管局") && steps.contains("已派遣"));

		android.widget.GridView grid = (android.widget.GridView) screen.find("task_detail_media");
		// its cell shows the photo's thumbnail, a copy of half its size
		android.widget.ImageView cell = (android.widget.ImageView) grid.getChildAt(0).findViewById(cn.com.pelrara.publicinspect.R.id.img);
		assertEquals(32, ((android.graphics.drawable.BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// Tapping the cell downloads the file and starts an ACTION_VIEW on it; the test waits up
		// to 3 s for that.
		Intent view = waitForStarted(3000);

		assertNotNull(view);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		File file = new File(view.getData().getPath());
		// The opened file must hold exactly the bytes the server gave.
		assertArrayEquals(jpeg, Files.readAllBytes(file.toPath()));
		// The first request the media server receives is a downloadMedia.
		assertTrue(standIns.media.received.toString(), standIns.media.received.get(0).get("reqType").equals("downloadMedia"));
	}

	@Test
	public void aPhotoTappedInACasesRowIsFetchedFromTheServletAndOpened() throws Exception {
		ReportFunctions.Case c = report("路灯坏了", 3, PHONE);
		byte[] jpeg = { (byte) 0xff, (byte) 0xd8, 4, 5, 6, (byte) 0xff, (byte) 0xd9 };
		standIns.media.files.put("PublicReport/" + c.reportId + "/20260102030406.jpg", jpeg);
		Start.Screen screen = myCasesTab();

		// The photo grid inside the row built for 路灯坏了.
		android.widget.GridView grid = (android.widget.GridView) openRow(screen, "路灯坏了")
				.findViewById(cn.com.pelrara.publicinspect.R.id.img_gallery);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent view = waitForStarted(3000);

		assertNotNull(view);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertArrayEquals(jpeg, Files.readAllBytes(new File(view.getData().getPath()).toPath()));
	}

	@Test
	public void theHistoryOfTheSampleUsersHandledCaseShowsEachStepOfItsHandling() throws Exception {
		// Adds the sample data, which includes a handled case for the phone saved next.
		Start.sampleData(standIns);
		UserInfo user = new UserInfo();
		user.setCellPhone("13700000001");
		new InfoPersonalRepository().saveUserInfo(user);
		Start.Screen screen = myCasesTab();

		// The row's process button opens RecordProcessesActivity, which loads the steps through
		// getTransactProcess.
		openRow(screen, "解放路12号路灯不亮").findViewById(cn.com.pelrara.publicinspect.R.id.mycase_process_btn1).performClick();
		screen.settle(1500);

		assertEquals(RecordProcessesActivity.class, screen.activity.getClass());
		String texts = rows(((android.app.ListActivity) screen.activity).getListView()).toString();
		assertTrue(texts, texts.contains("受理") && texts.contains("路灯管理所") && texts.contains("路灯已修复"));
		assertTrue(standIns.inspector.calls().contains("getTransactProcess"));
	}

	/** A step whose opinion the city left as the text null shows no opinion, not "null". */
	@Test
	public void aStepWithoutOpinionShowsNone() throws Exception {
		ReportFunctions.Case c = report("路灯坏了", 1, PHONE);
		// The opinion is passed as the literal text "null".
		reports.handle(c, "受理", "城管局", "null", 0, null);
		Start.Screen screen = myCasesTab();

		openRow(screen, "路灯坏了").findViewById(cn.com.pelrara.publicinspect.R.id.mycase_process_btn1).performClick();
		screen.settle(1500);

		assertEquals(RecordProcessesActivity.class, screen.activity.getClass());
		String texts = rows(((android.app.ListActivity) screen.activity).getListView()).toString();
		assertTrue(texts, texts.contains("城管局") && !texts.contains("null"));
	}

	@Test
	public void theReporterRatesACaseFromTheList() throws Exception {
		ReportFunctions.Case c = report("路灯坏了", 3, PHONE);
		Start.Screen screen = myCasesTab();
		View row = openRow(screen, "路灯坏了");

		// Clicking the forth view before the rating button gives the rating of 4 that the server
		// records, as the check below shows.
		row.findViewById(cn.com.pelrara.publicinspect.R.id.forth).performClick();
		row.findViewById(cn.com.pelrara.publicinspect.R.id.mycase_rating_btn1).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Confirms the rating dialog, which sends the rating.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		screen.settle(1500);

		assertEquals(4, c.rating);
		assertEquals("评分成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCommentReachesTheCaseOnceTheCityHasTakenItIn() throws Exception {
		// This case is never handled, so it has no process step.
		report("井盖丢失", 3, PHONE);
		ReportFunctions.Case c = report("路灯坏了", 3, PHONE);
		reports.handle(c, "受理", "城管局", "已派遣", 0, null);
		Start.Screen screen = myCasesTab();

		// a case not yet taken in: the program refuses before asking the server
		clickItem(screen, "井盖丢失");
		screen.settle(1500);
		// The program refuses the feedback with a toast and never calls submitComment.
		screen.find("btn_commit").performClick();
		assertEquals("该案卷还未受理，受理后再反馈", ShadowToast.getTextOfLatestToast());
		assertFalse(standIns.inspector.calls().contains("submitComment"));
		screen.step("back");

		clickItem(screen, "路灯坏了");
		screen.settle(1500);
		screen.step("type:et_opinion=修得很快");
		screen.find("btn_commit").performClick();
		screen.settle(1500);

		// The test makes no choice of its own, so the stored comment is the opinion prefixed with
		// 满意：, which the screen sends by itself.
		assertEquals("满意：修得很快", c.comment);
		assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast());
	}
}
