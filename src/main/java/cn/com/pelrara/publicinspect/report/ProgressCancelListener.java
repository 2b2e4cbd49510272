/*
 * Handles the progress dialog's cancel button: it sets needDelete to 1 and stage to 10, then
 * closes the dialog; ReportResultReceiver later acts on that flag.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

final class ProgressCancelListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.activity.reportBO.setNeedDelete(1);
        task.activity.reportBO.setStage(10);
        dialog.dismiss();
    }

    ProgressCancelListener(CoordinateConvertTask coordinateConvertTask) {
        this.task = coordinateConvertTask;
    }

    final CoordinateConvertTask task;

}
