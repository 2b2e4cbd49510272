/*
 * Drives a ProgressWebView's loading view and progress bar from the WebView's load progress.
 */
package cn.com.pelrara.publicinspect.widget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient {
	final ProgressWebView progressWebView;

	public ProgressChromeClient(final ProgressWebView progressWebView) {
		this.progressWebView = progressWebView;
	}

	@Override
	public final void onProgressChanged(final WebView webView, final int progress) {
		// Past 60% the loading view is hidden and the bar shown, e.g. progress 70 hides the
		// loading view and sets the bar to 70.
		if (progress > 60) {
			this.progressWebView.loadingView.setVisibility(View.GONE);
			this.progressWebView.progressBar.setVisibility(View.VISIBLE);
		}

		// At 100 the bar is hidden; the loading view, already gone, stays hidden.
		if (progress == 100) {
			this.progressWebView.progressBar.setVisibility(View.GONE);
		} else {
			// A bar hidden by an earlier 100% is shown again when a new load
			// reports progress.
			if (this.progressWebView.progressBar.getVisibility() == View.GONE) {
				this.progressWebView.progressBar.setVisibility(View.VISIBLE);
			}
			this.progressWebView.progressBar.setProgress(progress);
		}
		super.onProgressChanged(webView, progress);
	}
}
