/*
 * Background job that asks the group manager to add members to a group, then closes the progress
 * dialog and reports through GroupOperator.notifyResult. On code 0 the result description is
 * parsed into a Group and saved locally before the success text is reported.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.app.ProgressDialog;

import cn.com.pelrara.publicinspect.GroupDao;
import cn.com.im.socketlibrary.bean.Group;
import cn.com.im.socketlibrary.bean.Result;

import java.util.List;

final class AddMembersRunnable implements Runnable {
	final GroupOperator controller;
	final String groupId;
	final List members;
	final ProgressDialog dialog;

	AddMembersRunnable(GroupOperator controller1, String group, List people, ProgressDialog dialog1) {
		controller = controller1;
		groupId = group;
		members = people;
		dialog = dialog1;
	}

	@Override
	public final void run() {
		Result result = IMManager.getInstance().getConnection()
				.getGroupManager().addMembers(groupId, members);
		dialog.dismiss();
		switch (result.getCode()) {
			case 0 :
				Group group = Group
						.getGroup(result.getDesc());
				GroupDao.saveGroup(group);
				GroupOperator.notifyResult(controller, 0, "添加成功");
				break;
			default :
				String errMsg = "";
				// With no description from the server, a fixed failure text is reported instead.
				if (result.getDesc() == null)
					errMsg = "添加失败";
				else
					errMsg = result.getDesc();
				GroupOperator.notifyResult(controller, 0, errMsg);
				break;
		}
	}
}
