/*
 * Positive-button handler of the rename dialog. It hides the keyboard, then rejects an empty name
 * or one equal to the displayed name with a toast. Any other name is sent to the presenter through
 * changeGroup with the group id.
 */
package cn.com.pelrara.publicinspect.im.group;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.CommonUtils;

/**
 * 群名称修改处理
 * 
 */
final class RenameGroupClickListener implements DialogInterface.OnClickListener {
    final GroupInfoActivity activity;
    
    RenameGroupClickListener(GroupInfoActivity groupInfoActivity) {
        activity = groupInfoActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CommonUtils.hideSoftInput(activity);
        String newName = activity.groupNameEditText.getText().toString();
        if (newName.equals("")) {
            Toast.makeText(activity, "群名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (activity.views.groupNameView.getText().toString().equals(newName)) {
            Toast.makeText(activity, "群名未修改", Toast.LENGTH_SHORT).show();
            return;
        }
        else {
            activity.chatPresenter.changeGroup(activity.group.getID(), newName);
        }
    }
}
