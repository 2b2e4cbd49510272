/*
 * Watches page loads in a chart WebView and lets every URL load in place. The first finish of
 * FusionCharts.html while the chart is not marked loaded sets loaded and schedules one
 * ReloadRunnable to render a second later.
 */
package cn.com.pelrara.publicinspect.widget.FusionCharts;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.pelrara.publicinspect.LogUtil;

final class ChartWebViewClient extends WebViewClient {
	final FusionCharts charts;

	ChartWebViewClient(final FusionCharts charts) {
		this.charts = charts;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		LogUtil.logDebug("[FusionCharts]", "loadurlFinish:" + url);
		if (!charts.loaded && url.contains("FusionCharts.html")) {
			charts.loaded = true;
			charts.loadBackground();
			// Cancels a render that is still pending, so at most one stays queued.
			if (charts.reloadTask != null) {
				charts.webView.removeCallbacks(charts.reloadTask);
			}
			charts.reloadTask = new ReloadRunnable(this);
			charts.webView.postDelayed(charts.reloadTask, 1000L);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		return false;
	}
}
