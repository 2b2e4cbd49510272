/*
 * When the search progress dialog is cancelled, this interrupts SwitchActivity's search task if it
 * is running. It closes the activity whether or not a task was stopped.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * 取消搜索监听
 *
 *
 */
final class SearchCancelListener implements DialogInterface.OnCancelListener {
    final SwitchActivity activity;

    SearchCancelListener(SwitchActivity act) {
        activity = act;
    }

    @Override
    public void onCancel(DialogInterface di) {
        if (activity.searchTask.getStatus() == AsyncTask.Status.RUNNING)
            activity.searchTask.cancel(true);

        activity.finish();
    }
}
