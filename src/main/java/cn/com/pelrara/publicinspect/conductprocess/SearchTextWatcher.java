/*
 * Shows the activity's clear button while the search box holds text. It takes the button out of
 * the layout with GONE when the text is empty or null.
 */
package cn.com.pelrara.publicinspect.conductprocess;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

//输入框有内容时显示清除按钮
final class SearchTextWatcher implements TextWatcher {
	final ConductProcessListActivity activity;

	SearchTextWatcher(ConductProcessListActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
		if (editable != null && editable.length() > 0) {
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearButton.setVisibility(View.GONE);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
