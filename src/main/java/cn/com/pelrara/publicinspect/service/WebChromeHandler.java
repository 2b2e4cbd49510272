package cn.com.pelrara.publicinspect.service;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Lets the page use the device location (the nearby searches need it) without asking again.
 */
final class WebChromeHandler extends WebChromeClient {
	final WebUrlShowActivity activity;

	WebChromeHandler(WebUrlShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		callback.invoke(origin, true, false);
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}
}
