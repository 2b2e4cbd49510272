/*
 * Shows an air-quality web page: onCreate starts PM25LoadTask, whose background step calls
 * fetchPm25Html to download the page and hide unwanted sections. The task's posted runnables then
 * switch between progress bar, failure text and WebView. onDestroy cancels the task, so a closed
 * screen does not receive the result.
 */
package cn.com.pelrara.publicinspect.service;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.HttpUtils;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.StringReplacer;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

public class PM25Activity extends Activity {
	
	ViewGroup topView;
	ProgressBarWithText progressBar;
	TextView failView;
	WebView webView;
	
	private Button backButton;
	/**
	 * Static so PM25PostExecuteRunnable can pass the same address as the WebView's base URL.
	 */
	public static String url = "http://m.weather.com.cn/mweather/101201401.shtml";
	private AsyncTask loadTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm25_activity);
		topView = (ViewGroup)findViewById(R.id.pm25_top);
		backButton = (Button)findViewById(R.id.pm25_backButton);
		progressBar = (ProgressBarWithText)findViewById(R.id.pm25_overtimepross);
		failView = (TextView)findViewById(R.id.pm25_data_fail);
		webView = (WebView)findViewById(R.id.pm25_webview);
		
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		loadTask = new PM25LoadTask(this);
		loadTask.execute();
	}
	
	final String fetchPm25Html(){
		String html = null;
		try{
			// A null download skips the rewriting and is returned as null, which the task shows as
			// a failure.
			html = HttpUtils.fetch(url, "utf-8");
			
			if (html != null){
				String pattern;
				String newContent;
				
				// Each step hands StringReplacer an exact opening div tag and the same tag with an
				// inline display:none style, so a matched block stays in the HTML but is not
				// rendered. A tag whose spacing or quoting differs in the page is not matched and
				// stays visible.
				pattern = "<div class=\"footer\">";
				newContent = "<div class=\"footer\" style=\"display:none;\">";
				html = StringReplacer.replace(pattern, newContent, html);
				
				pattern = "<div class=\"ad\">";
				newContent = "<div class=\"ad\" style=\"display:none;\">";
				html = StringReplacer.replace(pattern, newContent, html);
				
				pattern = "<div class=\"zs\">";
				newContent = "<div class=\"zs\" style=\"display:none;\">";
				html = StringReplacer.replace(pattern, newContent, html);
				
				pattern = "<div class=\"life\">";
				newContent = "<div class=\"life\" style=\"display:none;\">";
				html = StringReplacer.replace(pattern, newContent, html);
				
				pattern = "<div class=\"news\">";
				newContent = "<div class=\"news\" style=\"display:none;\">";
				html = StringReplacer.replace(pattern, newContent, html);
				
				pattern = "<div class=\"gengduo\">";
				newContent = "<div class=\"gengduo\" style=\"display:none;\">";
				html = StringReplacer.replace(pattern, newContent, html);
				
				// This pattern matches a single-quoted tag with spaces around the equals sign and
				// writes it back in double-quoted form with the hidden style.
				pattern = "<div class = 'apostertop'>";
				newContent = "<div class=\"apostertop\" style=\"display:none;\">";
				html = StringReplacer.replace(pattern, newContent, html);
				
				pattern = "<div id=\"Zip\" class=\"Mainbox\" >";
				newContent = "<div id=\"Zip\" class=\"MainBox\" style=\"display:none;\">";
				html = StringReplacer.replace(pattern, newContent, html);
			}
		} catch (Exception e) {
			// Any exception from the download or the rewriting is logged and reported as null.
			LogUtil.logWarning(TAG, e.toString());
			html = null;
		}
		
		return html;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// cancel(true) may interrupt the running download; clearing the field drops the reference.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	private static final String TAG = "[IntroArticleActivity]";
}
