/*
 * Closes the success dialog and then finishes the report activity, so the screen closes only after
 * the user confirms the result.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

final class ResultDialogFinishListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        receiver.activity.finish();
    }

    ResultDialogFinishListener(ReportResultReceiver reportresultreceiver) {
        this.receiver = reportresultreceiver;
    }

    final ReportResultReceiver receiver;

}
