/*
 * Dialog button listener that keeps a reference to the report activity but performs no action when
 * the button is clicked.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class CancelOnClickListener implements DialogInterface.OnClickListener {
	final BankHotReportActivity activity;

	CancelOnClickListener(BankHotReportActivity bankHotReportActivity) {
		super();
		activity = bankHotReportActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {

	}
}
