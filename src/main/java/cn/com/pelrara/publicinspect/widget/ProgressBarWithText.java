/*
 * A centred horizontal row holding a small spinning ProgressBar and a TextView to its right, built
 * once by init from either constructor. The text starts as a loading message. SetTextView replaces
 * the text, and getTextView exposes the view so callers can style it further.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带文字的加载进度：一个转圈的进度条，右边跟一行提示文字(默认"正在加载...")。
 */
public class ProgressBarWithText extends LinearLayout
{
	private ProgressBar progressBar;
	private TextView textView;

	public ProgressBarWithText(Context context)
	{
		super(context);
		init(context);
	}

	public ProgressBarWithText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		textView = new TextView(context);
		textView.setText("正在加载...");
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// LayoutParams margins are in pixels, so this gap is 8 px on every screen density.
		params.leftMargin = 8;
		addView(textView, params);
	}

	/** 提示文字控件 */
	public TextView getTextView()
	{
		return textView;
	}

	/** 设置提示文字 */
	public void SetTextView(String text)
	{
		textView.setText(text);
	}
}
