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
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (s != null && !"".equals(s)) {
			activity.clearButton.setVisibility(View.VISIBLE);
		}
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
