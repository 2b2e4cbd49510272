/*
 * Dialog confirm handler that calls the activity's onReport, so the report flow starts on this
 * button press and not when the dialog opens.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

final class ReportConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        reportActivity.onReport();
    }

    ReportConfirmClickListener(ReportActivity reportactivity) {
        this.reportActivity = reportactivity;
    }

    final ReportActivity reportActivity;
}
