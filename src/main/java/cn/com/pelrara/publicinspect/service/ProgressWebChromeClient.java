package cn.com.pelrara.publicinspect.service;

import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the progress bar while a page loads and hides it at 100%. Location requests from the page
 * are granted, as WebChromeHandler does.
 */
final class ProgressWebChromeClient extends WebChromeClient {
	final WebUrlShowActivity activity;

	ProgressWebChromeClient(WebUrlShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		callback.invoke(origin, true, false);
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}
}
