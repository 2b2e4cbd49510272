/*
 * Dialog button handler that closes the clicked dialog by dismissing it, so no cancel listener on
 * that dialog is invoked.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final MyCaseListAdapter owner;
    DismissDialogListener(MyCaseListAdapter owner){
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
