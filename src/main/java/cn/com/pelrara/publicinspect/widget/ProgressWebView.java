package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A WebView that shows its own loading state: a "加载中..." text until the page is 60% loaded,
 * then a thin progress bar along the top until it is done (driven by ProgressChromeClient).
 */
public class ProgressWebView extends WebView {

	/** 加载提示 */
	View loadingView;

	/** 加载进度条 */
	ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
		progressBar.setVisibility(View.GONE);
		addView(progressBar);
		TextView loadingText = new TextView(context);
		loadingText.setText("加载中...");
		loadingText.setGravity(Gravity.CENTER);
		loadingText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0));
		loadingView = loadingText;
		addView(loadingView);
		setWebChromeClient(new ProgressChromeClient(this));
	}
}
