/*
 * Timer task that opens the soft keyboard for the name field and stores the InputMethodManager on
 * the activity.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTimerTask extends TimerTask {
    @Override
    public void run() {
        activity.inputMethodManager = (InputMethodManager) activity.nameEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard without the implicit or forced options.
        activity.inputMethodManager.showSoftInput(activity.nameEdit, 0);
    }

    ShowKeyboardTimerTask(ReportActivity reportactivity) {
        this.activity = reportactivity;
    }

    final ReportActivity activity;

}
