/*
 * Negative-button handler for the rename dialog in GroupInfoActivity. It cancels the dialog and
 * leaves the group name unchanged.
 */
package cn.com.pelrara.publicinspect.im.group;

import android.content.DialogInterface;

/**
 * 取消对话框，使之隐藏
 * 
 */
final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    CancelDialogClickListener(GroupInfoActivity groupInfoActivity) {
        activity = groupInfoActivity;
    }
    
    final GroupInfoActivity activity;
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
