/*
 * Cancel button of the oversize-photo dialog: it only dismisses the dialog, so nothing is reported
 * and the held activity is not used.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

/**
 * 图片超大时放弃上报，只关闭对话框。
 */
final class OversizePhotoCancelListener implements DialogInterface.OnClickListener {
	final BankHotReportActivity activity;

	OversizePhotoCancelListener(BankHotReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
