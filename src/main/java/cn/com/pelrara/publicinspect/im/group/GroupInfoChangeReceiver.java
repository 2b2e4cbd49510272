/*
 * Listens for the group-info-change broadcast and calls the activity's refresh for each matching
 * action. GroupInfoActivity registers it once on first draw and unregisters it in onDestroy.
 */
package cn.com.pelrara.publicinspect.im.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 群信息更改广播接收
 * 
 */
final class GroupInfoChangeReceiver extends BroadcastReceiver {
    final GroupInfoActivity activity;
    
    GroupInfoChangeReceiver(GroupInfoActivity snappyProductsActivity) {
        super();
        activity = snappyProductsActivity;
    }
    
    @Override
    public final void onReceive(Context context, Intent arg1) {
        // The action is checked again here, so any other intent delivered to this receiver is
        // ignored.
        if ("cn.com.pelrara.egovamobile.BC_IM_GROUP_INFO_CHANGE".equals(arg1.getAction())) {
            activity.refresh();
        }
    }
}
