/*
 * Fetches the chart data for one type index off the UI thread. On the UI thread it then fills that
 * index's column and pie charts, or shows text tips in both.
 */
package cn.com.pelrara.publicinspect.statistics;

import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.mycase.CaseDao;

/**
 * 取一种上报类型（0为所有类型）本年按月的统计，显示它的柱状图和饼图；失败时两个图都显示暂无数据
 */
final class StatisticsLoadTask extends AsyncTask<Integer, Void, CommonResult> {
	final StatisticsActivity activity;
	private int index;

	StatisticsLoadTask(StatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected CommonResult doInBackground(Integer... params) {
		// The index is saved here for onPostExecute, which AsyncTask runs after this method
		// returns.
		index = params[0];
		return CaseDao.requestChartsData(index);
	}

	@Override
	protected void onPostExecute(CommonResult result) {
		if (result == null || result.getErrorCode() != 0) {
			activity.charts[index].showTextTip();
			// The second chart for an index sits chartCount slots later, e.g. index 2 with
			// chartCount 5 uses charts[2] and charts[7].
			activity.charts[activity.chartCount + index].showTextTip();
			return;
		}
		activity.showColumnChart(index, result.getBoList("PublicChartBO"));
		activity.showPieChart(index, result.getErrorDesc());
	}
}
