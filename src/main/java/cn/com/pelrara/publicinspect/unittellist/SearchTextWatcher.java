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

	}

	public final void beforeTextChanged(CharSequence charsequence, int start, int count,
			int after) {
		// This callback receives the text as it was before the edit. Only non-empty text shows the
		// clear button, and only its own click hides it again.
		if (charsequence == null || "".equals(charsequence))
			return;
		
		activity.cancelButton.setVisibility(View.VISIBLE);
	}

	public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
		
	}
}
