/*
 * Shows the sub-list activity's clear button when a change is about to be applied to text that is
 * not empty; the other two callbacks do nothing.
 */
package cn.com.pelrara.publicinspect.serverprovider;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ServerSubListSearchWatcher implements TextWatcher {

	final ServerSubListActivity activity;

	ServerSubListSearchWatcher(ServerSubListActivity activity2) {
		this.activity = activity2;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// The check looks at the text before the edit, and nothing in this watcher hides the
		// button again.
		if (s != null && !"".equals(s.toString()))
			activity.clearButton.setVisibility(View.VISIBLE);
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
