package cn.com.pelrara.publicinspect.stubs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the start's browser engine (Robolectric's WebView loads nothing): a page that a WebView
 * loads is in at once, so its chrome client hears 100% and its client's onPageFinished gets the page's
 * address on the UI thread; a reload finishes the page again, a javascript: call finishes nothing. It
 * keeps what the WebView was handed (an address, the text of the data, each javascript: call) for the
 * start to print. The start's device only ({@code @Config(shadows = Browser.class)} on Start).
 */
@Implements(WebView.class)
public class Browser extends ShadowWebView {
	@RealObject
	private WebView web;
	/** What the WebView was handed, in order, and how many of them the start has printed. */
	public final List<String> handed = new ArrayList<String>();
	public int printed;
	private String page = "about:blank";

	@Implementation
	@Override
	protected void loadUrl(String url, Map<String, String> headers) {
		super.loadUrl(url, headers);
		handed.add(url);
		if (!url.startsWith("javascript:"))
			finish(page = url);
	}

	@Implementation
	@Override
	protected void loadData(String data, String mimeType, String encoding) {
		super.loadData(data, mimeType, encoding);
		loaded(data, null);
	}

	@Implementation
	@Override
	protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		loaded(data, historyUrl);
	}

	@Implementation
	@Override
	protected void reload() {
		super.reload();
		finish(page);
	}

	private void loaded(String data, String historyUrl) {
		handed.add(android.text.Html.fromHtml(data == null ? "" : data).toString().replaceAll("\\s+", " ").trim());
		finish(page = historyUrl != null ? historyUrl : "about:blank");
	}

	private void finish(final String url) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (getWebChromeClient() != null)
					getWebChromeClient().onProgressChanged(web, 100);
				if (getWebViewClient() != null)
					getWebViewClient().onPageFinished(web, url);
			}
		});
	}
}
