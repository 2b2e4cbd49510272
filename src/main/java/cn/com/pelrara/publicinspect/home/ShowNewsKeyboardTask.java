/*
 * Timer task that shows the soft keyboard for the activity's nameEdit field.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowNewsKeyboardTask extends TimerTask {

	final NewsSubmitActivity activity;
	
	ShowNewsKeyboardTask(NewsSubmitActivity na) {
		activity = na;
	}
	
	@Override
	public final void run() {
		// Stores the InputMethodManager in the activity's field before using it, so later code in
		// the activity can reuse that instance.
		activity.inputMethodManager = (InputMethodManager) activity.nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		activity.inputMethodManager.showSoftInput(activity.nameEdit, 0);
	}

}
