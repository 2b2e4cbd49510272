/*
 * Shows one web page whose address arrives in the "url" extra, using the same layout as the blog
 * page screen. onCreate finds the WebView, reads the address and calls loadUrl. loadUrl enables
 * JavaScript, attaches a QuestionnaireWebViewClient built with this activity and starts the load.
 * This screen fills no header and touches no progress bar.
 */
package cn.com.pelrara.publicinspect.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.R;

import com.tencent.mm.sdk.platformtools.Log;

public class QuestionnaireWebActivity extends BaseActivity implements View.OnClickListener{

	private WebView webView;
	
	static String logTag = "[BlogWebActivity]";
	private String extra = "";
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 窗口风格设置
		setContentView(R.layout.activity_blog_show);

		webView = (WebView) findViewById(R.id.webView);
		url = getIntent().getStringExtra("url");
		
		// Must come after webView is found, because loadUrl reads it straight away.
		loadUrl();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {

	}
	
	@SuppressLint("JavascriptInterface")
	public void loadUrl(){
		WebSettings webSettings = webView.getSettings();
	    webSettings.setJavaScriptEnabled(true);
		Log.v("TAG", "url:"+url);
		webView.setWebViewClient(new QuestionnaireWebViewClient(this));
	    webView.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}

	
}
