/*
 * Continue button of the oversize-photo dialog: it calls the activity's onReport directly, with no
 * further check.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

/**
 * 图片超大时仍继续上报。
 */
final class OversizePhotoContinueListener implements DialogInterface.OnClickListener {
	final BankHotReportActivity activity;

	OversizePhotoContinueListener(BankHotReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.onReport();
	}
}
