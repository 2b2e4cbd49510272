/*
 * Dialog button handler that only dismisses the dialog; onClick does not read the stored activity
 * reference.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	DismissClickListener(ReportActivity reportactivity) {
		this.activity = reportactivity;
	}

	final ReportActivity activity;
}
