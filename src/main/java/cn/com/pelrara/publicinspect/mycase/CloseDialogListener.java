/*
 * Dialog button handler that dismisses the clicked dialog; dismissing, unlike cancelling, does not
 * trigger the dialog's cancel listener.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
    final MyCaseListAdapter owner;
    CloseDialogListener(MyCaseListAdapter owner){
        this.owner =  owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
