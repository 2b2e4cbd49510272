/*
 * Fetches the payment page's HTML in the background, hides its top table, and shows the edited
 * page in a WebView. A progress bar is visible while it loads, and a failure text appears if
 * nothing comes back. onCreate wires the views and starts WaterPageLoadTask, which calls
 * loadPageHtml off the main thread and posts runnables to topLayout to switch between the views.
 * SSL errors in the WebView cancel the load, and onDestroy cancels a pending task.
 */
package cn.com.pelrara.publicinspect.website;

import android.app.Activity;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.StringReplacer;
import cn.com.pelrara.publicinspect.HttpUtils;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

public class WebWaterActivity extends Activity {

	private AsyncTask loadTask;

	WebView webView;

	TextView failView;
	ProgressBarWithText progressBar;

	// 需要加载的页面URL
	private String pm25Url = "http://m.cnpm25.cn/pm/nanchang.html";

	/**
	 * Used both as the address fetched and as the base URL of the rendered page.
	 */
	public static String payUrl = "https://www.jft.net.cn:4433/NewMember/memberAct/memberAction/Member/newmenu.jsp?urlAction=4&payAreaId=0791";

	private String memberUrl = "https://www.jft.net.cn:4433/NewMember/memberAct/memberAction/Member/newmenu.jsp?urlAction=3&t=1445410000541";

	private String serviceUrl = "https://www.jft.net.cn:4433/NewMember/memberAct/memberAction/Member/newmenu.jsp?urlAction=5&t=1445410016333";

	// 父容器
	ViewGroup topLayout;

	private Button backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_water_activity);

		topLayout = (ViewGroup) findViewById(R.id.web_top);
		backButton = (Button) findViewById(R.id.web_backButton);
		progressBar = (ProgressBarWithText) findViewById(R.id.web_overtimepross);
		failView = (TextView) findViewById(R.id.web_data_fail);
		webView = (WebView) findViewById(R.id.web_webview);
		// Installed before any load, so every SSL error on this WebView goes to
		// SslCheckingWebViewClient.
		webView.setWebViewClient(new SslCheckingWebViewClient());
		// 设置支持javascript脚本
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadTask = new WaterPageLoadTask();
		loadTask.execute();
	}

	/**
	 * Runs on the worker thread; returns the edited HTML, or null if the fetch returns null or any
	 * step throws, which ShowResultRunnable turns into the failure text.
	 */
	final String loadPageHtml() {
		String pageHtml = null;
		try {
			pageHtml = HttpUtils.fetch(payUrl, "utf-8");
			if (pageHtml != null) {
				// 顶部菜单隐藏掉
				pageHtml = StringReplacer
						.replace("id=\"topTable\"",
								"id=\"topTable\" style=\"display:none;\"",
								pageHtml);
			}
		} catch (Exception e) {
			LogUtil.error("[WebWaterActivity]", e.toString());
			// Setting null here discards a half-processed page, so a failure after a successful
			// fetch is still shown as a failure.
			pageHtml = null;
		}
		return pageHtml;
	}

	final class WaterPageLoadTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			return loadPageHtml();
		}

		@Override
		protected void onPreExecute() {
			// 在post中运行保证任务在UI线程也执行
			topLayout.post(new ShowProgressRunnable());
		}

		@Override
		protected void onPostExecute(Object result) {
			String pageHtml = (String) result;
			// The result, possibly null, is handed over unchanged to ShowResultRunnable.
			topLayout.post(new ShowResultRunnable(pageHtml));
		}

		// 异步Runnable，在UI线程运行
		final class ShowProgressRunnable implements Runnable {
			@Override
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		final class ShowResultRunnable implements Runnable {
			private final String html;

			public ShowResultRunnable(String html) {
				super();
				this.html = html;
			}

			@Override
			public void run() {
				progressBar.setVisibility(View.GONE);
				// On null only the failure text appears; the WebView keeps the visibility the
				// layout gave it.
				if (this.html == null) {
					failView.setVisibility(View.VISIBLE);
				} else {
					progressBar.setVisibility(View.GONE);
					failView.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					// The HTML comes from a string, so the page's own address is given for its
					// relative links and resources to resolve.
					webView.loadDataWithBaseURL(payUrl,
							html, "text/html", "utf-8", null);
				}
			}
		}
	}

	// 证书校验失败时不加载页面
	final class SslCheckingWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling applies to every kind of SslError, so the page never loads over a
			// certificate the WebView rejects.
			handler.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Because an AsyncTask cancelled before it finishes skips onPostExecute, no runnables are
		// posted to this destroyed activity's views.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

}
