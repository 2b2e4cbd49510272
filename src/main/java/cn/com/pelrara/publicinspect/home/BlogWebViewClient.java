package cn.com.pelrara.publicinspect.home;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link in BlogWebActivity's WebView and hides its progress bar once a page has loaded.
 */
final class BlogWebViewClient extends WebViewClient {
	final BlogWebActivity activity;

	BlogWebViewClient(BlogWebActivity activity) {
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
