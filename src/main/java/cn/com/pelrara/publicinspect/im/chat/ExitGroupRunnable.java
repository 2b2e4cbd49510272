/*
 * Background job for leaving a group as the session user. It builds a User from UserSession, calls
 * exitGroup, closes the dialog, then maps the result code to a message.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.app.ProgressDialog;

import cn.com.pelrara.publicinspect.util.config.UserSession;
import cn.com.im.socketlibrary.bean.Result;
import cn.com.im.socketlibrary.bean.User;

final class ExitGroupRunnable implements Runnable {
	final GroupOperator controller;
	final String groupId;
	final ProgressDialog dialog;

	ExitGroupRunnable(GroupOperator controller1, String group, ProgressDialog dialog1) {
		controller = controller1;
		groupId = group;
		dialog = dialog1;
	}

	@Override
	public final void run() {
		User currentUser = new User(UserSession.getUserName(),
				UserSession.getUserId());
		Result result = IMManager.getInstance().getConnection()
				.getGroupManager().exitGroup(groupId, currentUser);
		dialog.dismiss();
		switch (result.getCode()) {
			// On code 0 the success is reported with code 2 before the group is removed. Code -2
			// is reported as a timeout and every other code as a general failure.
			case 0 :

				GroupOperator.notifyResult(controller,
						2, "退出成功");
				GroupOperator.removeGroup(this.controller,
						groupId);// 移除群
				break;
			case -2 :
				GroupOperator.notifyResult(controller, 0, "操作超时");
				break;
			default :
				GroupOperator.notifyResult(controller, 0, "操作失败");
				break;
		}
	}
}
