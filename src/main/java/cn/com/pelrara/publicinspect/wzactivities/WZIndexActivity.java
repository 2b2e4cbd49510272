/*
 * Yearly statistics screen that pages through four column charts: one for totals and one for each
 * of three report types, each with a reply series. initViews inflates one page per chart into the
 * horizontal pager and ties page changes to the title text and the page-indicator image. Each
 * onResume resumes the chart views and starts four background tasks, one per chart index. Each
 * task fetches monthly data, pads it to one entry per month up to the current month, and posts the
 * chart to the main thread to be shown. onPause cancels the tasks still held and clears pending
 * posts.
 */
package cn.com.pelrara.publicinspect.wzactivities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.DateFormats;
import cn.com.pelrara.publicinspect.ReportLabels;
import cn.com.pelrara.publicinspect.home.PublicChartBO;
import cn.com.pelrara.publicinspect.mycase.CaseDao;
import cn.com.pelrara.publicinspect.util.Logger;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.FusionCharts.FusionCharts;
import cn.com.pelrara.publicinspect.widget.FusionCharts.ChartData;
import cn.com.pelrara.publicinspect.widget.FusionCharts.MultiSeriesChartData;
import cn.com.pelrara.publicinspect.widget.HintImage;
import cn.com.pelrara.publicinspect.widget.HorizontalPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 年度统计图表界面
 * 
 */
public class WZIndexActivity extends Activity{
	private ViewGroup view = null;
	// 统计分析
	private HorizontalPager chartPager;
	private TextView chartTitle;
	/**
	 * initViews fills only the indexes below chartNum, one per page. The other slots stay null,
	 * and onResume skips them.
	 */
	private FusionCharts[] charts = new FusionCharts[33];
	private AsyncTask charDataTask;
	/**
	 * Indexed by chart type 0 to 3, and onPause cancels and clears each slot.
	 */
	private AsyncTask[] chartTasks = new AsyncTask[4];
	/**
	 * titles, name1 and name2 are all indexed by the chart type id or page number, so they keep
	 * the same order, with chartNum entries each.
	 */
	private String[] titles = { "年度总数", "年度问题" + ReportLabels.reportType1,
	"年度问题" + ReportLabels.reportType2,
	"年度问题" + ReportLabels.reportType3 };
	private String[] name1 = { "上报数", ReportLabels.reportType1,
			ReportLabels.reportType2, ReportLabels.reportType3 };
	private String[] name2 = { "回复数", "回复", "回复", "回复"};
	private int chartNum = 4;
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.wzindex, null);
		setContentView(view);
		Button backBtn = (Button) view.findViewById(R.id.wzindex_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		initViews();
	}
	void initViews()
	{
		chartPager = (HorizontalPager) view.findViewById(R.id.wzindex_chartpager);
		chartTitle = (TextView) view.findViewById(R.id.wzindex_chart_title);
		chartTitle.setText(titles[0]);
		final HintImage hintImage = (HintImage) view.findViewById(R.id.wzindex_hintimage);
		boolean[] isShow = new boolean[] { true, true, true, true };
		chartPager.setOnPageChangeListener(new HorizontalPager.OnPageChangeListener() {

			public void onPageChange(int oldPage, int newPage) {
				chartTitle.setText(titles[newPage]);
				hintImage.setSelection(newPage);
			}
		});
		// hintsize counts the pages actually added, so the indicator gets one mark per page.
		int hintsize = 0;
		for(int j=0;j<chartNum;j++)
		{
			if(isShow[j]==true)
			{
			ViewGroup pager = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.home_pager_item, null);
			charts[j] = (FusionCharts) pager.getChildAt(0);
			// Each page is the full screen width and a third of the screen height. The chart
			// inside is 30 px narrower, converted to dp, and 15 less in height. For example, on a
			// 1080x1920 screen the page is 1080 by 640, and the chart is pxToDp(1050) wide and 625
			// high.
			chartPager.addPageView(pager, new LinearLayout.LayoutParams(PublicInspectApp.getScreenWidth(),
					PublicInspectApp.getScreenHeight() / 3));
			charts[j].setSize(PublicInspectApp.pxToDp(PublicInspectApp.getScreenWidth() - 30),
					PublicInspectApp.getScreenHeight() / 3 - 15);
			hintsize++;
			}
		}
		hintImage.setSize(hintsize);
		hintImage.setSelection(0);
	}
	private void setChartContent() {
		// One task starts per chart type 0 to 3, and each keeps its own slot in chartTasks so
		// onPause can cancel it. charDataTask ends up holding the last one.
		charDataTask = chartTasks[0] = new ChartsDataAsyncTask().execute(0);
		charDataTask = chartTasks[1] = new ChartsDataAsyncTask().execute(1);
		charDataTask = chartTasks[2] = new ChartsDataAsyncTask().execute(2);
		charDataTask = chartTasks[3] = new ChartsDataAsyncTask().execute(3);
	}

	@Override
	protected void onPause() {
		for (int i = 0; i < chartTasks.length; i++) {
			if (chartTasks[i] != null) {
				chartTasks[i].cancel(true);
				chartTasks[i] = null;
			}
		}
		// Passing null removes every pending ShowChartRunnable, so a chart posted just before
		// pausing is not shown.
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}
	
	public ChartData setStyle(ChartData data) {
		data.setChartParam("baseFontSize", getResources().getString(R.string.home_chart_textview));
		return data;
	}
	@Override
	public void onResume() {
		for (int i = 0; i < charts.length; i++) {
			if (charts[i] != null) {
				charts[i].onResume();
			}
		}
		// Tasks start on every resume, after onPause has cancelled the earlier ones, so returning
		// to the screen reloads all four charts.
		setChartContent();
		super.onResume();
	}
	class ChartsDataAsyncTask extends AsyncTask<Integer, Void, List<PublicChartBO>> {

		private int typeID;

		@Override
		protected List<PublicChartBO> doInBackground(Integer... params) {
			// typeID is kept on the task so that onPostExecute, on the main thread, knows which
			// chart and which labels to use.
			typeID = params[0];
			// When the map flag is on, nothing is fetched and null is returned, which
			// onPostExecute turns into the text tip for that chart.
			if (AppConfig.isMapOpened()) {
				return null;
			} else {
				return new CaseDao().getChartsDataFromNet(typeID);
			}

		}

		@Override
		protected void onPostExecute(List<PublicChartBO> result) {
			// Exceptions while building are only logged, and the chart is left as it was.
			try {
				if (result == null || result.size() == 0) {
					charts[typeID].showTextTip();
					return;
				}
				buildChartRec(result);
			} catch (Exception e) {
				Logger.error("ChartsDataAsyncTask", e.getMessage());
			}
		}

		private void buildChartRec(List<PublicChartBO> result) {
			Date date = new Date();
			// Date.getMonth is zero-based, so adding 1 gives the month count to fill, from 1 for
			// January to 12 for December.
			int currentMonth = date.getMonth() + 1;
			// 补齐当年截至本月的每个月份，缺少的月份以0填充
			ArrayList<PublicChartBO> blankList = new ArrayList<PublicChartBO>();
			// Pads to one entry per month from 1 to the current month, in month order. For
			// example, with current month 4 and a result holding months 1 and 3, blankList becomes
			// month 1 from result, month 2 as zero, month 3 from result and month 4 as zero.
			// Result entries for later months are dropped, and for a repeated month only the first
			// match is kept.
			for (int i = 0; i < currentMonth; i++) {
				PublicChartBO blank = new PublicChartBO(i + 1, 0, 0, typeID);
				boolean contains = false;
				for (PublicChartBO charts : result) {
					if (charts.getMonth() == i + 1) {
						contains = true;
						// add(i, ...) appends here, since blankList holds exactly i entries at
						// this point.
						blankList.add(i, charts);
						break;
					}
				}
				if (!contains) {
					blankList.add(i, blank);
				}
			}
			// The caller's list is replaced in place with the padded one.
			result.clear();
			result.addAll(blankList);
			MultiSeriesChartData data = new MultiSeriesChartData();

			List<String>[] values = new ArrayList[2];
			for (int i = 0; i < values.length; i++) {
				values[i] = new ArrayList<String>(result.size());
			}
			// Categories and both value series are appended in the same order, so value k lines up
			// with month label k.
			for (PublicChartBO chartBO : result) {
				data.addCategory(chartBO.getMonth() + "月");
				values[0].add(String.valueOf(chartBO.getNum()));
				values[1].add(String.valueOf(chartBO.getReplyNum()));
			}

			// Series names come from name1 and name2 by typeID, so type 0 yields "上报数" and "回复数".
			data.addDataset(name1[typeID], values[0]);
			data.addDataset(name2[typeID], values[1]);
			setStyle(data);
			charts[typeID].setData(data);
			charts[typeID].setType("MSColumn2D");
			// getRunTime returns 0, a time already past in uptime terms, so postAtTime runs the
			// show on the main looper as soon as possible.
			handler.postAtTime(new ShowChartRunnable(charts[typeID]), getRunTime());
		}

		/**
		 * Returns today shifted by the given number of days, formatted with the year-month-day
		 * pattern from DateFormats. A negative count goes back in time.
		 */
		public String dateAdd(int days) // date增加指定天数
		{
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_YEAR, days);
			SimpleDateFormat formatter = new SimpleDateFormat(DateFormats.DATA_FORMAT_YMD_CH.toString());
			String date = formatter.format(cal.getTime());
			return date;
		}

		class ShowChartRunnable implements Runnable {

			private FusionCharts chart;

			public ShowChartRunnable(FusionCharts chart) {
				this.chart = chart;
			}

			public void run() {
				((FusionCharts) chart).show();
			}

		}

		private synchronized long getRunTime() {
			return 0;
		}
	}
}
