/*
 * Dialog button handler that calls the activity's applyLocation again on each press; the dialog
 * and button index are ignored.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

final class ReportDialogRetryListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        reportActivity.applyLocation();
    }

    ReportDialogRetryListener(ReportActivity reportactivity) {
        this.reportActivity = reportactivity;
    }

    final ReportActivity reportActivity;

}
