/*
 * Receives the report-result broadcast for the report activity. While the progress dialog is
 * showing, it dismisses it and shows either the tip text, whose button finishes the activity, or a
 * failure message, whose button resets the state. Separately, a report flagged for deletion starts
 * ReportResubmitThread.
 */
package cn.com.pelrara.publicinspect.report;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReportResultReceiver extends BroadcastReceiver {

    ReportResultReceiver(ReportActivity reportActivity) {
        this.activity = reportActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ReportDao.reportResultAction.equalsIgnoreCase(action)) {
            // If the dialog is already gone, for example after the cancel button, no result dialog
            // appears, but the deletion check below still runs.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
                // A broadcast without the extra counts as failure.
                boolean result = intent.getBooleanExtra("result", false);
                if (result) {
                    new AlertDialog.Builder(activity)
                            .setMessage(activity.tipText)
                            .setPositiveButton("确定",
                                    new ResultDialogFinishListener(ReportResultReceiver.this))
                            .create().show();
                } else {
                    new AlertDialog.Builder(activity)
                            .setMessage("提交失败，请重新提交！或者在我的案件中重新提交")
                            .setPositiveButton("确定",
                                    new ResultDialogRetryListener(ReportResultReceiver.this))
                            .create().show();
                }
            }
            if (activity.reportBO.getNeedDelete() == 1) {
                new ReportResubmitThread(ReportResultReceiver.this).start();
            }
        }
    }

    final ReportActivity activity;
}
