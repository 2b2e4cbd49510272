/*
 * Dialog button listener that calls the report activity's onReport when the button is clicked.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class ReportOnClickListener implements DialogInterface.OnClickListener {
	final BankHotReportActivity activity;

	ReportOnClickListener(BankHotReportActivity bankHotReportActivity) {
		super();
		activity = bankHotReportActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		activity.onReport();
	}
}
