/*
 * Shows a weather web page: onCreate starts WeatherWebTask, fetchWeatherHtml downloads the page
 * and hides its top and footer blocks, and onDestroy cancels the task.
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

public class WeatherWebActivity extends Activity {
	
	ViewGroup topView;
	ProgressBarWithText progressBar;
	TextView failView;
	
	WebView webView;
	
	private Button backButton;
	/**
	 * Static and public, so other classes can read the page address without an instance.
	 */
	public static String url = "http://wap.weather.com.cn/wap/weather/101240101.shtml";
	private AsyncTask loadTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_web_activity);
		topView = (ViewGroup)findViewById(R.id.web_top);
		backButton = (Button)findViewById(R.id.web_backButton);
		progressBar = (ProgressBarWithText)findViewById(R.id.web_overtimepross);
		failView = (TextView)findViewById(R.id.web_data_fail);
		webView = (WebView)findViewById(R.id.web_webview);
		
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		loadTask = new WeatherWebTask(this);
		loadTask.execute();
	}
	
	final String fetchWeatherHtml(){
		String html = null;
		try{
			html = HttpUtils.fetch(url, "utf-8");
			
			// Both patterns must match the page's tags exactly, including the space inside the top
			// class value, or the tag stays visible. Each replacement adds an inline display:none
			// style that hides the block without removing it.
			if (html != null){
				String pattern;
				String newContent;
				
				pattern = "<div class=\"top \">";
				newContent = "<div class=\"top \" style=\"display:none;\">";
				html = StringReplacer.replace(pattern, newContent, html);
				
				pattern = "<div class=\"footer\">";
				newContent = "<div class=\"footer\" style=\"display:none;\">";
				html = StringReplacer.replace(pattern, newContent, html);
			}
		} catch (Exception e) {
			// Any exception is logged and turned into null, the failure value for the caller.
			LogUtil.logWarning(TAG, e.toString());
			html = null;
		}
		
		return html;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// cancel(true) may interrupt a running download; the reference is then cleared.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	private static final String TAG = "[IntroArticleActivity]";
}
