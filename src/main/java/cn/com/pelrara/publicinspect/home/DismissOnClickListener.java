/*
 * Dialog button listener holding the report activity; its click handler is empty, so pressing the
 * button leaves all handling to the dialog itself.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {

	final BankHotReportActivity activity;

	DismissOnClickListener(BankHotReportActivity bankHotReportActivity) {
		super();
		activity = bankHotReportActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
