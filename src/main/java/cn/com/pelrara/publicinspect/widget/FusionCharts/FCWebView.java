/*
 * Hands out WebViews for charts from a shared pool and takes them back. getWebView reuses a pooled
 * instance after swapping in the caller's clients, or builds a new FCWebView with JavaScript and
 * plugins on and zoom, scroll bars and sound effects off. release clears a view's clients,
 * detaches it from its parent and then keeps it for reuse or destroys it.
 */
package cn.com.pelrara.publicinspect.widget.FusionCharts;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

class FCWebView extends WebView {
	/**
	 * Idle WebViews waiting for reuse; both getWebView and release synchronize on this list.
	 */
	public static List pool = new ArrayList();

	public static WebView getWebView(final Context context, final WebViewClient client, final WebChromeClient chromeClient) {
		WebView webView;
		synchronized (FCWebView.pool) {
			if (FCWebView.pool.size() > 0) {
				Log.d("FCWebView", "Require webview: cache");
				webView = (WebView) FCWebView.pool.remove(0);
				webView.setWebViewClient(client);
				webView.setWebChromeClient(chromeClient);
				return webView;
			}
		}
		Log.d("FCWebView", "Require webview: new");
		webView = new FCWebView(context);
		webView.setSoundEffectsEnabled(false);
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(client);
		webView.setWebChromeClient(chromeClient);
		return webView;
	}

	public static void release(final WebView webView) {
		if (webView != null) {
			synchronized (FCWebView.pool) {
				webView.setWebChromeClient(null);
				webView.setWebViewClient(null);
				if (webView.getParent() != null) {
					((ViewGroup) webView.getParent()).removeView(webView);
					webView.removeAllViews();
				}
				// At most five views are kept: a release when the pool already holds five destroys
				// the view instead.
				if (FCWebView.pool.size() > 4) {
					webView.destroy();
				} else {
					FCWebView.pool.add(webView);
				}
				Log.d("FCWebView", "Size of pool: " + FCWebView.pool.size());
			}
		}
	}

	private FCWebView(final Context context) {
		super(context);
	}

	private boolean clickable = false;

	/**
	 * When clickable is set, onTouchEvent returns false without calling WebView's handler, so the
	 * page gets no touches; setClickable here only records the flag.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		return !this.clickable && super.onTouchEvent(ev);
	}

	@Override
	public void setClickable(final boolean clickable) {
		this.clickable = clickable;
	}

	@Override
	public boolean isClickable() {
		return this.clickable;
	}
}
