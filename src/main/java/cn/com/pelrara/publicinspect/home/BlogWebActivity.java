/*
 * Shows one web page inside the screen. The address comes from the launching intent's "url" extra
 * and the header text from its "title" extra. onCreate finds the views and calls loadUrl, which
 * shows the progress bar, turns on JavaScript, attaches a BlogWebViewClient built with this
 * activity and loads the address. buildTitle then fills the shared header and wires its back
 * button to close the screen.
 */
package cn.com.pelrara.publicinspect.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

import com.tencent.mm.sdk.platformtools.Log;

public class BlogWebActivity extends BaseActivity implements View.OnClickListener{

	private WebView webView;
	/**
	 * Made visible by loadUrl as soon as a load starts.
	 */
	ProgressBarWithText progressBar;
	
	private String title = "";
	static String logTag = "[BlogWebActivity]";
	private String extra = "";
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 窗口风格设置
		setContentView(R.layout.activity_blog_show);

		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBarWithText) findViewById(R.id.pross);
		url = getIntent().getStringExtra("url");
		
		// This call must follow the two findViewById calls, because loadUrl uses both webView and
		// progressBar. The page request starts before the header is filled.
		loadUrl();
		
		// 页面Title设置
		title = getIntent().getStringExtra("title");
		buildTitle(title , true ,"");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 页面头部设置
	 * @param title 标题
	 * @param showBackBtn 后退按钮是否显示
	 * @param backBtnText 后退按钮文字
	 */
	public void buildTitle(String title , boolean showBackBtn , String backBtnText){
		TextView tvPageTitle = (TextView) findViewById(R.id.config_title); 
		Button btBack = (Button) findViewById(R.id.config_back);
		
		tvPageTitle.setText(title);
		
		// With true the back button is shown and closes this activity. With false it is hidden and
		// gets no listener from this call.
		if(showBackBtn){
			btBack.setVisibility(View.VISIBLE);
			btBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}});
		}else{
			btBack.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {

	}
	
	@SuppressLint("JavascriptInterface")
	public void loadUrl(){
		progressBar.setVisibility(View.VISIBLE);
		WebSettings webSettings = webView.getSettings();
	    // JavaScript is enabled before any page is requested, so it already applies to the first
	    // page.
	    webSettings.setJavaScriptEnabled(true);
		Log.v("TAG", "url:"+url);
		webView.setWebViewClient(new BlogWebViewClient(this));
	    webView.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}

	
}
