/*
 * Runnable that shows the soft keyboard for descEdit, using the InputMethodManager obtained from
 * the activity, with no extra flags.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputRunnable implements Runnable {

	final NewsSubmitActivity activity;
	
	ShowSoftInputRunnable(NewsSubmitActivity na) {
		activity = na;
	}
	
	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.descEdit, 0);
	}

}
