/*
 * A Runnable that calls show on the one FusionCharts instance passed to its constructor.
 */
package cn.com.pelrara.publicinspect.statistics;

import cn.com.pelrara.publicinspect.widget.FusionCharts.FusionCharts;

/**
 * 数据设置好后显示图表
 */
final class ChartRefresher implements Runnable {
	final StatisticsActivity activity;
	private final FusionCharts chart;

	ChartRefresher(StatisticsActivity activity, FusionCharts chart) {
		this.activity = activity;
		this.chart = chart;
	}

	@Override
	public void run() {
		chart.show();
	}
}
