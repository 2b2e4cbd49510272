/*
 * Shows a case detail page in a WebView: onCreate reads the url extra from the launching intent,
 * and showCaseDetail loads it with JavaScript enabled, hiding the progress layout once the page
 * finishes.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.com.pelrara.publicinspect.R;

public class RepeatCaseDetail extends Activity {
	private WebView webView;
	private RelativeLayout rl_pb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repeat_case_detail_activity);
		webView= (WebView) findViewById(R.id.repeat_case_detail);
		rl_pb=(RelativeLayout) findViewById(R.id.rl_pb);
		String url= getIntent().getStringExtra("url");
		showCaseDetail(url);
	}
	private void showCaseDetail(String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The layout is only made invisible, so it keeps its space, and nothing shows it
				// again for later page loads.
				rl_pb.setVisibility(View.INVISIBLE);
			}
		});
		
		webView.loadUrl(url);
	}
}
