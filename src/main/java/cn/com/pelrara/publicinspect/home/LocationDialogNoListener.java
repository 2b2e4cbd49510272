/*
 * Decline button of the location dialog: it only dismisses the dialog, leaves the description
 * unchanged and does not use the held activity.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

/**
 * 不插入位置信息，只关闭对话框。
 */
final class LocationDialogNoListener implements DialogInterface.OnClickListener {
	final BankHotReportActivity activity;

	LocationDialogNoListener(BankHotReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
