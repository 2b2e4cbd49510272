/*
 * Handles the cancel button with no action; an AlertDialog button click already dismisses the
 * dialog.
 */
package cn.com.pelrara.publicinspect.law;

import android.content.DialogInterface;

final class UpdateDialogCancelListener implements DialogInterface.OnClickListener{

	final UpdateConfirmDialog dialog;
	
	UpdateDialogCancelListener(UpdateConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	
	}
}
