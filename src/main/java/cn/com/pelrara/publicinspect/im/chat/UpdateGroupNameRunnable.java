/*
 * Background job that renames a group on the server. On success it writes the new name into the
 * local tables and broadcasts a group-info change before reporting. On failure it reports the
 * server's description or a fixed text.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.app.ProgressDialog;
import android.content.Intent;

import cn.com.pelrara.publicinspect.DatabaseHelper;
import cn.com.pelrara.publicinspect.util.config.UserSession;
import cn.com.im.socketlibrary.bean.Result;

final class UpdateGroupNameRunnable implements Runnable {
	final GroupOperator controller;
	final String groupId;
	final String newName;
	final ProgressDialog dialog;

	UpdateGroupNameRunnable(GroupOperator controller1, String group, String name, ProgressDialog dialog1) {
		controller = controller1;
		groupId = group;
		newName = name;
		dialog = dialog1;
	}

	@Override
	public final void run() {
		Result result = IMManager.getInstance().getConnection()
				.getGroupManager().updateGroupName(groupId, newName);
		dialog.dismiss();

		if (result.isSuccess()) {
			String gId = groupId;
			String newGroupName = newName;
			// Four updates keep the local copies in step. The first is the group row matched on
			// the group id and the session user name. The second is message titles where the group
			// is the sender or the receiver. The last two are packet receive and send names where
			// the group id appears.
			if (gId != null) {
				DatabaseHelper.update("GroupInfo", new String[]{"name"}, new String[]{newGroupName}, "id=? And userID=?", new String[]{gId, UserSession.getUserName()});
				DatabaseHelper.update("PelraraMsg", new String[]{"Title"}, new String[]{newGroupName}, " SendID=? or ReceiveID=?", new String[]{gId, gId});
				DatabaseHelper.update("IMPacket", new String[]{"receiveName"}, new String[]{newGroupName}, " ReceiveID=?", new String[]{gId});
				DatabaseHelper.update("IMPacket", new String[]{"sendName"}, new String[]{newGroupName}, " sendID=?", new String[]{gId});
			}

			// The screens that show the group (its chat and its info) reload it.
			controller.activity.sendBroadcast(new Intent("cn.com.pelrara.egovamobile.BC_IM_GROUP_INFO_CHANGE"));
			GroupOperator.notifyResult(controller, 0, "更改成功");
		} else {
			String errMsg = "";
			if (result.getDesc() == null)
				errMsg = "操作失败";
			else
				errMsg = result.getDesc();
			GroupOperator.notifyResult(controller, 0, errMsg);
		}
	}
}
