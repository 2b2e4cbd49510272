/*
 * Background job that asks the group manager to dismiss a group, then closes the dialog and
 * removes the group through GroupOperator before reporting. The removal runs whatever the result.
 * Success reports with code 2; failure reports with code 0 and either the server's description or
 * a fixed text.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.app.ProgressDialog;

import cn.com.im.socketlibrary.bean.Result;

final class DismissGroupRunnable implements Runnable {
	final GroupOperator controller;
	final String groupId;
	final ProgressDialog dialog;

	DismissGroupRunnable(GroupOperator controller1, String group, ProgressDialog dialog1) {
		controller = controller1;
		groupId = group;
		dialog = dialog1;
	}

	@Override
	public final void run() {
		Result result = IMManager.getInstance().getConnection()
				.getGroupManager().dismissGroup(groupId);
		dialog.dismiss();
		GroupOperator.removeGroup(this.controller, groupId);
		if (result.isSuccess()) {
			GroupOperator.notifyResult(controller, 2, "解散成功");
		} else {
			String errMsg = "";
			if (result.getDesc() == null)
				errMsg = "解散失败";
			else
				errMsg = result.getDesc();
			GroupOperator.notifyResult(controller, 0, errMsg);
		}
	}
}
