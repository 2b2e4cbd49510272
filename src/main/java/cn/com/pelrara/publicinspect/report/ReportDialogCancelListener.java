/*
 * Dialog button handler that calls the activity's applyLocation; its onClick does exactly what
 * ReportDialogRetryListener's does.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

final class ReportDialogCancelListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        reportActivity.applyLocation();
    }

    ReportDialogCancelListener(ReportActivity reportactivity) {
        this.reportActivity = reportactivity;
    }

    final ReportActivity reportActivity;
}
