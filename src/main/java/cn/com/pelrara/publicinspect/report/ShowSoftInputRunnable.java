/*
 * Runnable that asks the input method service to show the soft keyboard for the description field,
 * looking up the manager on each run.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputRunnable implements Runnable {
    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.descEdit, 0);
    }

    ShowSoftInputRunnable(ReportActivity reportactivity) {
        this.activity = reportactivity;
    }

    final ReportActivity activity;
}
