/*
 * Confirm handler for the quit prompt shown to non-owners. It asks the activity's GroupOperator to
 * leave the current group by its id.
 */
package cn.com.pelrara.publicinspect.im.group;

import android.content.DialogInterface;

final class QuitGroupClickListener implements DialogInterface.OnClickListener {
    QuitGroupClickListener(GroupInfoActivity groupInfoActivity) {
        activity = groupInfoActivity;
    }
    
    final GroupInfoActivity activity;
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.chatPresenter.quitGroup(activity.group.getID());
    }
}
