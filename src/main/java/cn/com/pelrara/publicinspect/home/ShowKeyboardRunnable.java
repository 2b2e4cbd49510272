/*
 * Runnable that fetches the input method service from the report activity and asks it to show the
 * soft keyboard for the description edit field, with no flags.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
	final BankHotReportActivity activity;

	ShowKeyboardRunnable(BankHotReportActivity bankHotReportActivity) {
		super();
		activity = bankHotReportActivity;
	}

	@Override
	public final void run() {
		InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
		m.showSoftInput(activity.descEdit, 0); 
	}

}
