/*
 * Confirm handler for the disband prompt, which is shown only to the group owner. It asks the
 * activity's GroupOperator to dissolve the current group by its id.
 */
package cn.com.pelrara.publicinspect.im.group;

import android.content.DialogInterface;

final class DisbandGroupClickListener implements DialogInterface.OnClickListener {
    DisbandGroupClickListener(GroupInfoActivity groupInfoActivity) {
        activity = groupInfoActivity;
    }
    
    final GroupInfoActivity activity;
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.chatPresenter.dissolveGroup(activity.group.getID());
    }
}
