package cn.com.pelrara.publicinspect.classification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.ProgressWebView;

public class WebViewActivity extends Activity {

	private Button backButton;
	private TextView titleView;
	private String logTag = "[WebViewActivity]";
	private ProgressWebView webView;
	/**
	 * Replaced by the webUrl extra in onCreate, which is null if the extra is absent.
	 */
	private String url = "";
	private String title = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);

		backButton = (Button) this.findViewById(R.id.webview_title_back);
		backButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) this.findViewById(R.id.webview_title_txt);
		
		webView = (ProgressWebView) this.findViewById(R.id.webView);
		Intent intent = this.getIntent();
		url = intent.getStringExtra("webUrl");
		title = intent.getStringExtra("webTitle");
		// 没有协议头的地址补上 http://
		if (url != null && !url.startsWith("http://") && !url.startsWith("https://"))
		{
			url = "http://" + url;
		}
		try {
			// A plain WebViewClient keeps link navigation inside this WebView instead of handing
			// it to another app.
			webView.setWebViewClient(new WebViewClient());
			
			if (title != null && !"".equals(title))
			{
				titleView.setText(title);
			}
			else
			{
				titleView.setText("网页浏览");
			}
			// A missing or empty address leaves the page blank while the title is still shown.
			if (url != null && !url.equals("")) 
			{
				//设置webview支持Javascript
				WebSettings ws = webView.getSettings();
				ws.setJavaScriptEnabled(true);
				webView.loadUrl(url);
			}

		} catch (Exception e) {
			// Any exception during setup is logged with the address, and the activity stays open
			// with whatever was set before the failure.
			LogUtil.logErrorWithException(logTag,"加载页面时发生异常！" + url + e.getMessage(),e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible period is reported once.
		PageTracker.onPageStart("WebViewActivity");
		PageTracker.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd("WebViewActivity");
		PageTracker.onPause(this);
	}
}
