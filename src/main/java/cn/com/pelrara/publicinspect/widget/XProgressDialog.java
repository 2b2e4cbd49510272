/*
 * A dialog showing a message line and a circular progress bar. The two-argument constructor
 * inflates the layout, sets it as content, finds the message and bar views, and prepares
 * progressDrawable using the current theme's colour. Each show() then installs
 * progressDrawable.b() as the bar's indeterminate drawable before showing. Calls made on
 * progressDrawable, such as through setBarColor, therefore happen before that drawable is taken
 * only if they come before show.
 */
package cn.com.pelrara.publicinspect.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.util.config.ThemeColors;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.b;

public class XProgressDialog extends Dialog {

	private CircularProgressBar progressBar;
	private b progressDrawable;
	private TextView messageView;
	private View contentView;

	/**
	 * This constructor inflates the layout, sets it as content and looks up the message and bar
	 * views.
	 */
	public XProgressDialog(Context context) {
		// Dialog(context) is Dialog(context, 0): the default theme.
		this(context, 0);
	}

	public XProgressDialog(Context context, int theme) {
		super(context, theme);
		contentView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.xprogressdialog, null);
		// A fixed light grey background, set on the inflated root before it becomes the content
		// view.
		contentView.setBackgroundColor(Color.rgb(240, 240, 240));
		setContentView(contentView);
		messageView = (TextView) contentView.findViewById(R.id.id_tv_loadingmsg);
		progressBar = (CircularProgressBar) contentView.findViewById(R.id.id_progressbar);
		// The row is chosen by the stored theme_index setting, and the column is 0; an index
		// outside themeColorIds throws ArrayIndexOutOfBoundsException here.
		int colorId = ThemeColors.themeColorIds[AppConfig.getInt("theme_index")][0];
		progressDrawable = new b(context).a(
				context.getResources().getColor(colorId)).a(1f)
				.c(6f).a();
	}

	public void setMessage(CharSequence msg) {
		// The message is dropped when messageView is null.
		if (messageView != null) {
			messageView.setText(msg);
		}
	}

	public void setBarColor(int color) {
		progressDrawable.a(color);
	}

	@Override
	public void show() {
		// Runs on every show, so the bar gets the result of a fresh b() call rather than one fixed
		// at construction.
		progressBar.setIndeterminateDrawable(progressDrawable.b());

		super.show();
	}
}
