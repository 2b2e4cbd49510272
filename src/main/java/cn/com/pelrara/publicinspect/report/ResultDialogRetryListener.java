/*
 * Closes the failure dialog and resets the activity's report state to 0, leaving the report in the
 * activity for another submit.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

final class ResultDialogRetryListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        receiver.activity.reportBO.setStateId(0);
    }

    ResultDialogRetryListener(ReportResultReceiver reportresultreceiver) {
        this.receiver = reportresultreceiver;
    }

    final ReportResultReceiver receiver;

}
