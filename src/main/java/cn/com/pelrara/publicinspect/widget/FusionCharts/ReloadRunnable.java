/*
 * Clears the chart's pending reload task, then renders it; ChartWebViewClient posts this after
 * page load.
 */
package cn.com.pelrara.publicinspect.widget.FusionCharts;

final class ReloadRunnable implements Runnable {
	final ChartWebViewClient client;

	ReloadRunnable(final ChartWebViewClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		this.client.charts.reloadTask = null;
		this.client.charts.renderChart();
	}
}
