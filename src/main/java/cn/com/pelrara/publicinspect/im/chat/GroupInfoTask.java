/*
 * Fetches a group by ID on a worker thread, dismisses the dialog and reports through the
 * operator's handler. A group with delFlag 1 counts as dissolved and is not saved. A dissolved
 * group and any failed fetch post what 2, so the handler toasts the reason and finishes the
 * activity. Otherwise the group is saved locally and what 1 refreshes without a toast.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;

import cn.com.pelrara.publicinspect.GroupDao;
import cn.com.im.socketlibrary.bean.Group;
import cn.com.im.socketlibrary.bean.Result;

final class GroupInfoTask implements Runnable {
	final GroupOperator helper;
	final String groupId;
	final ProgressDialog dialog;

	GroupInfoTask(GroupOperator paramGroupOperator, String paramString, ProgressDialog paramProgressDialog) {
		this.helper = paramGroupOperator;
		this.groupId = paramString;
		this.dialog = paramProgressDialog;
	}

	public final void run() {
		boolean bool = true;
		Result localResult = IMManager.getInstance().getConnection().getGroupManager().getGroup(this.groupId);
		this.dialog.dismiss();
		String desc = "";
		if (localResult.isSuccess()) {
			Group group = (Group) localResult.getData();
			if (group.getDelFlag() == 1) {
				desc = "群已解散";
				bool = false;
			} else {
				GroupDao.saveGroup(group);
			}
		} else {
			desc = localResult.getDesc() == null ? "获取群信息失败" : localResult.getDesc();
			bool = false;
		}
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("Message", desc);
		Message localMessage = new Message();
		localMessage.what = bool ? 1 : 2;
		localMessage.setData(localBundle);
		this.helper.handler.sendMessage(localMessage);
	}
}
