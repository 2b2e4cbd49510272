/*
 * Dialog button listener that asks the report activity to restore its location when clicked.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class ReloadOnClickListener implements DialogInterface.OnClickListener {
	final BankHotReportActivity activity;

	ReloadOnClickListener(BankHotReportActivity bankHotReportActivity) {
		super();
		activity = bankHotReportActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		activity.restoreLocation();
	}
}
