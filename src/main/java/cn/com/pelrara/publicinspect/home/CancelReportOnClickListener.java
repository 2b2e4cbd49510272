/*
 * Handles the cancel button of the upload progress dialog. It flags the activity's report data for
 * deletion, sets its sync status to 10, then closes the dialog.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class CancelReportOnClickListener implements DialogInterface.OnClickListener {

	final ReportSubmitTask task;

	CancelReportOnClickListener(ReportSubmitTask reportSubmitTask) {
		task = reportSubmitTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.activity.reportData.setNeedDelete(1);
		task.activity.reportData.setSyncStatus(10);

		dialog.dismiss();
	}
}
