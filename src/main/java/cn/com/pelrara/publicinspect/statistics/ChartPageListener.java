/*
 * Keeps the chart title, the page hint and the pie chart pager on the same page as the column
 * chart pager whenever it turns.
 */
package cn.com.pelrara.publicinspect.statistics;

import cn.com.pelrara.publicinspect.widget.HintImage;
import cn.com.pelrara.publicinspect.widget.HorizontalPager;

/**
 * 柱状图翻页时换标题和翻页提示，饼图翻到同一类型
 */
final class ChartPageListener implements HorizontalPager.OnPageChangeListener {
	final StatisticsActivity activity;
	private final HintImage hint;

	ChartPageListener(StatisticsActivity activity, HintImage hint) {
		this.activity = activity;
		this.hint = hint;
	}

	@Override
	public void onPageChange(int oldPage, int newPage) {
		// newPage must be a valid index into titleLabels and a valid page of the pie pager.
		activity.chartTitle.setText(activity.titleLabels[newPage]);
		hint.setSelection(newPage);
		activity.pieChartPager.setCurrentPage(newPage);
	}
}
