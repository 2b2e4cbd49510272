/*
 * WebChromeClient holding a FusionCharts reference; it overrides no callbacks.
 */
package cn.com.pelrara.publicinspect.widget.FusionCharts;

import android.webkit.WebChromeClient;

final class ChartChromeClient extends WebChromeClient {
	final FusionCharts charts;

	ChartChromeClient(final FusionCharts charts) {
		this.charts = charts;
	}

}
