/*
 * Builds and shows a confirmation dialog asking whether to update the laws; OK starts the update
 * through UpdateDialogConfirmListener with the stored version array, cancel only closes it. Run it
 * on the main thread, since it shows a dialog.
 */
package cn.com.pelrara.publicinspect.law;

import android.app.AlertDialog;

import cn.com.pelrara.publicinspect.R;

final class UpdateConfirmDialog implements Runnable{
	
	final LawActivity activity;
	final String[] versionInfo;
	
	UpdateConfirmDialog(LawActivity law,String[] versionArray) {
		activity = law;
		versionInfo = versionArray;
	}
	
	@Override
	public final void run() {
        new AlertDialog.Builder(activity)
        .setIcon(R.drawable.alert_dialog_icon)
        .setTitle(R.string.alert_dialog_title)
		.setMessage(R.string.law_view_refresh_dialog)
		.setPositiveButton(R.string.alert_dialog_ok, new UpdateDialogConfirmListener(this))
		.setNegativeButton(R.string.alert_dialog_cancel, new UpdateDialogCancelListener(this))
		.show();
	}
}
