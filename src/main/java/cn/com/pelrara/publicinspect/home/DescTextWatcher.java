/*
 * Shows the description's current length as a count out of 200 each time the text changes.
 */
package cn.com.pelrara.publicinspect.home;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 问题描述输入监听：有字数提示控件时显示"已输入字数/200"。
 */
final class DescTextWatcher implements TextWatcher {
	final BankHotReportActivity activity;

	DescTextWatcher(BankHotReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The counter view is optional, and without it nothing is shown. The 200 is only display
		// text here; 57 characters shows "57/200".
		if (activity.descLeftNoView != null) {
			activity.descLeftNoView.setText(s.length() + "/200");
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
