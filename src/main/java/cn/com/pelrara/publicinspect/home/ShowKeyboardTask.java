/*
 * Timer task that opens the soft keyboard for the name field.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 延时弹出软键盘，输入焦点在姓名栏。
 */
final class ShowKeyboardTask extends TimerTask {
	final BankHotReportActivity activity;

	ShowKeyboardTask(BankHotReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The manager is stored on the activity for later reuse. A TimerTask runs on the timer's
		// thread, not on the UI thread.
		activity.inputMethodManager = (InputMethodManager) activity.nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		activity.inputMethodManager.showSoftInput(activity.nameEdit, 0);
	}
}
