package cn.com.pelrara.publicinspect.unittellist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

//输入框有内容时显示清除按钮
final class SearchTextWatcher implements TextWatcher {
	final TelListActivity activity;

	SearchTextWatcher(TelListActivity cnActivity) {
		activity = cnActivity;
	}

	public final void afterTextChanged(Editable editable) {
		// The clear button is shown while there is text and hidden when the text is empty.
		if (editable == null || editable.length() == 0)
			activity.cancelButton.setVisibility(View.GONE);
		else
			activity.cancelButton.setVisibility(View.VISIBLE);
	}

	public final void beforeTextChanged(CharSequence charsequence, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
		
	}
}
