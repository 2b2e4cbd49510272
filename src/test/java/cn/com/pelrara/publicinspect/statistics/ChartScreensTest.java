package cn.com.pelrara.publicinspect.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.InspectorServer;
import cn.com.pelrara.publicinspect.stubs.ReportFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;
import cn.com.pelrara.publicinspect.widget.FusionCharts.FusionCharts;
import cn.com.pelrara.publicinspect.wzactivities.WZIndexActivity;

/** The charts of the cases by month: the statistics and the yearly index, screens that a city's configuration opens as a function. */
@RunWith(RobolectricTestRunner.class)
public class ChartScreensTest {
	private StandIns standIns;
	private final int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

	@Before
	public void setUp() throws Exception {
		System.setProperty("settleMillis", "1500");
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		// two cases of this month on the server, of the types 1 and 2, the first replied to
		addCase(1, "已处理");
		addCase(2, null);
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("settleMillis");
		standIns.stop();
		cn.com.pelrara.publicinspect.mycase.MyCasesTest.delete(new java.io.File(cn.com.pelrara.publicinspect.AppPath.SDCARD_PATH.toString()));
	}

	private void addCase(int type, String reply) {
		ReportFunctions.Case c = new ReportFunctions.Case();
		c.typeId = type;
		c.reply = reply;
		c.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		ReportFunctions.of(standIns.data).cases.add(c);
	}

	/** The main screen of the sample city whose configuration names the screen as the function of its second tab. */
	private Start.Screen mainScreen(String className) throws Exception {
		standIns.data.tabs.get("504e9531").set(1, new InspectorData.Tab(2, "统计", className, "topbar_search", "FUNCTION"));
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		return screen;
	}

	/** What the chart hands its page once the page has loaded (the device's part: the page load ends, once). */
	private static String drawn(Start.Screen screen, FusionCharts chart) throws Exception {
		WebView web = null;
		for (int i = 0; i < chart.getChildCount(); i++)
			if (chart.getChildAt(i) instanceof WebView)
				web = (WebView) chart.getChildAt(i);
		String page = Shadows.shadowOf(web).getLastLoadedUrl();
		if (page.startsWith("javascript:"))
			return page;
		assertEquals("file:///android_asset/FusionCharts/FusionCharts.html", page);
		Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, page);
		screen.settle(1500);
		return Shadows.shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void theStatisticsChartTheCasesOfTheChosenMonthAndTurnToAType() throws Exception {
		Start.Screen screen = mainScreen("statistics.StatisticsActivity");
		screen.step("tap:发现");
		StatisticsActivity statistics = (StatisticsActivity) screen.activity;
		assertTrue(screen.texts().toString(), screen.texts().contains("年度总数"));
		assertTrue(standIns.inspector.received.toString(), standIns.inspector.received.toString().contains("<typeID>3</typeID>"));
		// the year: a column for each month from 1月 up to this one, which holds the cases
		String year = drawn(screen, statistics.charts[0]);
		assertTrue(year, year.contains("<categories><category label=\"1月\"/>") && year.contains("<category label=\"" + month + "月\"/></categories>"));
		assertTrue(year, year.contains("<set value=\"2\"/></dataset><dataset seriesName=\"回复数\">"));

		// the month chosen in the filter: its reports and replies, and its cases by type
		screen.step("click:btn_filter");
		ListView months = (ListView) statistics.popupWindow.getContentView().findViewById(R.id.lv_filter);
		months.performItemClick(null, month, month);
		screen.settle();
		assertTrue(screen.texts().toString(), screen.texts().contains(month + "月总数"));
		String columns = drawn(screen, statistics.charts[0]);
		assertTrue(columns, columns.startsWith("javascript:showChart('MSColumn2D','<chart baseFontSize=\"12\"><categories><category label=\"" + month + "月\"/></categories>"));
		assertTrue(columns, columns.contains("<dataset seriesName=\"上报数\"><set value=\"2\"/></dataset><dataset seriesName=\"回复数\"><set value=\"1\"/></dataset>"));
		String pie = drawn(screen, statistics.charts[4]);
		assertTrue(pie, pie.startsWith("javascript:showChart('Pie3D'") && pie.contains("label=\"爆料\" value=\"1\"") && pie.contains("label=\"投诉\" value=\"1\""));

		// a swipe to the next chart: the cases of type 1
		View mask = statistics.findViewById(R.id.home_chartpager).findViewById(R.id.pager_scrollmask);
		mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 50, 0));
		mask.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 50, 0));
		assertEquals("爆料", statistics.chartTitle.getText().toString());
		assertTrue(drawn(screen, statistics.charts[1]).contains("<set value=\"1\"/></dataset><dataset seriesName=\"回复\"><set value=\"1\"/>"));
	}

	@Test
	public void aServerErrorLeavesThatChartEmpty() throws Exception {
		Start.Screen screen = mainScreen("statistics.StatisticsActivity");
		standIns.inspector.failNext.put("getReportNum", new InspectorServer.ServiceError(-1, "服务忙"));
		screen.step("tap:发现");
		StatisticsActivity statistics = (StatisticsActivity) screen.activity;
		assertTrue(screen.texts().toString(), screen.texts().contains("暂无数据"));
		assertNull(statistics.charts[0].data);
		assertTrue(statistics.charts[1].data.toString().contains("<set value=\"1\"/>"));

		// a month group of two fields is one type and its count
		statistics.showPieChart(0, "2026/0,1#1;3,2:3;0:0;4:7");
		assertTrue(statistics.charts[4].data.toString(), statistics.charts[4].data.toString().contains("label=\"爆料\" value=\"3\""));
	}

	@Test
	public void theYearlyIndexChartsTheCasesOfEachMonthUpToThisOne() throws Exception {
		Start.Screen screen = mainScreen("wzactivities.WZIndexActivity");
		screen.step("tap:发现");
		assertEquals(WZIndexActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("年度总数"));

		ViewGroup pages = (ViewGroup) screen.find("pager_pager");
		String columns = drawn(screen, (FusionCharts) ((ViewGroup) pages.getChildAt(0)).getChildAt(0));
		assertTrue(columns, columns.contains("<category label=\"1月\"/>") && columns.contains("<category label=\"" + month + "月\"/></categories>"));
		assertTrue(columns, columns.contains("<set value=\"2\"/></dataset><dataset seriesName=\"回复数\">")
				&& columns.contains("<set value=\"1\"/></dataset></chart>'"));
	}
}
