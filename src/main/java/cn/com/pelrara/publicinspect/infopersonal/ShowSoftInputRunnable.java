/*
 * Runnable that asks the input method manager to show the soft keyboard for the identify
 * activity's name field.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputRunnable implements Runnable {
	final InfoPersonalIdentifyActivity activity;

	ShowSoftInputRunnable(InfoPersonalIdentifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A flags value of 0 makes a plain request with neither SHOW_IMPLICIT nor SHOW_FORCED.
		imm.showSoftInput(activity.nameEditText, 0);
	}
}
