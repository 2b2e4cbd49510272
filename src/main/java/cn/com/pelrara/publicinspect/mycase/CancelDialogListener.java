/*
 * Dialog button handler that cancels the clicked dialog, so any cancel listener set on that dialog
 * runs too, unlike a dismiss.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final MyCaseListAdapter owner;
    CancelDialogListener(MyCaseListAdapter owner){
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
