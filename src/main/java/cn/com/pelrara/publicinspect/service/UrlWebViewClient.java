package cn.com.pelrara.publicinspect.service;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link in the activity's WebView and hides the progress bar once a page has loaded.
 */
final class UrlWebViewClient extends WebViewClient {
	final WebUrlShowActivity activity;

	UrlWebViewClient(WebUrlShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}
}
