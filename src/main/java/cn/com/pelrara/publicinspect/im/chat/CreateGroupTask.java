/*
 * Runs on a GroupOperator worker thread. It creates a group on the server and blocks on the group
 * manager call before dismissing the progress dialog. On success, the group is rebuilt from the
 * result's string data and saved locally. The new group is also announced through MsgNotifier with
 * a locally built message whose sender is the group and whose receiver is the current user, and
 * its ID is passed to the operator's callback with RESULT_OK. It then posts what 0 with the
 * success message, or what 2 with the server description or the failure message, so the handler
 * refreshes or finishes the activity.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;

import cn.com.pelrara.publicinspect.PelraraMsgBo;
import cn.com.pelrara.publicinspect.GroupDao;
import cn.com.pelrara.publicinspect.MsgNotifier;
import cn.com.pelrara.publicinspect.util.config.UserSession;
import cn.com.im.socketlibrary.bean.Group;
import cn.com.im.socketlibrary.bean.Result;

import java.util.List;

final class CreateGroupTask implements Runnable {
	/**
	 * The group type is always 0 and the description always null; both go unchanged to
	 * createGroup.
	 */
	final int type = 0;
	final String groupName;
	final String description = null;
	final List members;
	final GroupOperator helper;
	final ProgressDialog dialog;

	CreateGroupTask(GroupOperator paramGroupOperator, String paramString, List paramList,
			ProgressDialog paramProgressDialog) {
		this.helper = paramGroupOperator;
		this.groupName = paramString;
		this.members = paramList;
		this.dialog = paramProgressDialog;
	}

	public final void run() {
		boolean success = true;
		Result result = IMManager.getInstance().getConnection().getGroupManager()
				.createGroup(this.type, this.groupName, this.description, this.members);
		this.dialog.dismiss();
		String msg = "";
		if (result.isSuccess()) {
			Group group = Group.getGroup((String) result.getData());
			GroupDao.saveGroup(group);
			String id = group.getID();
			String name = group.getName();

			PelraraMsgBo bo = new PelraraMsgBo();
			bo.setMsgType(3);
			bo.setSubMsgType(2);
			bo.setSendTime(System.currentTimeMillis());
			bo.setReadFlag(1);
			String receiveId = UserSession.getUserName();
			bo.setSendID(id);
			bo.setSendName(name);
			bo.setReceiveID(receiveId);
			bo.setReceiveName(UserSession.getUserId());
			bo.setContent("");
			bo.setTitle(bo.getSendName());
			// 在通知管理中创建新群的通知
			MsgNotifier.notifyMessage(this.helper.activity, bo);

			msg = this.helper.successMessage;

			// The callback runs on this worker thread, not on the thread that owns the handler.
			if (this.helper.callback != null) {
				this.helper.callback.onResult(Activity.RESULT_OK, group.getID());
			}
		} else {
			msg = result.getDesc() == null ? this.helper.failureMessage : result.getDesc();
			success = false;
		}
		Bundle b = new Bundle();
		b.putSerializable("Message", msg);
		Message m = new Message();
		m.what = (success ? 0 : 2);
		m.setData(b);
		this.helper.handler.sendMessage(m);
	}

}
