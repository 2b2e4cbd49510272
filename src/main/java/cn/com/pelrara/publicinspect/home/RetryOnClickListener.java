/*
 * Positive-button listener for the failure dialog. It closes the dialog and sets the report data's
 * state id back to 0, leaving the activity open.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class RetryOnClickListener implements DialogInterface.OnClickListener {

	final ReportResultReceiver receiver;

	RetryOnClickListener(ReportResultReceiver reportResultReceiver) {
		super();
		receiver = reportResultReceiver;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		receiver.activity.reportData.setStateId(0);
	}
}
