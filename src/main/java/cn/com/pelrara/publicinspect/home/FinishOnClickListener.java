/*
 * Positive-button listener for the success dialog raised by the report result receiver; it closes
 * the dialog and then finishes the report activity.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

	final ReportResultReceiver receiver;

	FinishOnClickListener(ReportResultReceiver reportResultReceiver) {
		super();
		receiver = reportResultReceiver;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		receiver.activity.finish();
	}
}
