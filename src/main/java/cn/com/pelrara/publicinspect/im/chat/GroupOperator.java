/*
 * Starts group operations for a screen. Each public action shows a cancellable progress dialog,
 * starts a new worker thread running a task that holds this operator, and stores that thread in
 * worker. The tasks report back through fields read off this object, chiefly handler, whose what
 * code decides between toast, refresh and finish. Only the latest thread is kept, so cancelling
 * interrupts only the most recent operation. handler is built in the constructor, so it binds to
 * the constructing thread's Looper, and the object must be created on a thread that has one,
 * normally the UI thread.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.pelrara.publicinspect.GroupDao;
import cn.com.pelrara.publicinspect.Refreshable;
import cn.com.pelrara.publicinspect.ResultCallback;
import cn.com.pelrara.publicinspect.gegequn.GeGeQunItem;
import cn.com.im.socketlibrary.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 群相关操作，封装了创建群、解散群、添加成员等操作
 */
public final class GroupOperator {
	public GroupOperator(Refreshable v, Activity a) {
		this(v, a, null);
	}

	public GroupOperator(Refreshable paramRefreshable, Activity paramActivity, ResultCallback paramResultCallback) {
		this.refresher = paramRefreshable;
		this.activity = paramActivity;
		this.callback = paramResultCallback;
		this.handler = new GroupResultHandler(this);
	}

	/**
	 * Field initializers run before the constructor body, so the values assigned in the
	 * constructor are not reset to null by these.
	 */
	private String progressMessage = null;
	/**
	 * createGroup sets both before starting its task, which reads them for the success or failure
	 * toast.
	 */
	String successMessage = null;
	String failureMessage = null;
	Refreshable refresher = null;
	Activity activity = null;
	Handler handler = null;
	ResultCallback callback = null;
	/**
	 * Holds the most recently started thread; starting a new operation overwrites it without
	 * stopping the previous one.
	 */
	Thread worker = null;

	/**
	 * 退群后删除本地群并设置返回结果
	 */
	void onGroupExited(String groupId) {
		// Deletes the local group and sets RESULT_OK with IS_EXIT_GROUP true for the caller; it
		// does not finish the activity itself.
		GroupDao.deleteGroup(groupId);
		Intent intent = new Intent();
		intent.putExtra("IS_EXIT_GROUP", true);
		this.activity.setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * 移除本地群(退群或解散后)
	 */
	static void removeGroup(GroupOperator operator, String groupId) {
		operator.onGroupExited(groupId);
	}

	/**
	 * 把操作结果发送给GroupResultHandler, what的含义见GroupResultHandler
	 */
	static void notifyResult(GroupOperator operator, int what, String message) {
		Bundle b = new Bundle();
		b.putSerializable("Message", message);
		Message m = new Message();
		m.what = what;
		m.setData(b);
		operator.handler.sendMessage(m);
	}

	/**
	 * 加载群信息
	 */
	public final void loadGroupInfo(String groupId) {
		ProgressDialog pdialog = new ProgressDialog(this.activity);
		pdialog.setCancelable(true);
		pdialog.setMessage("正在获取群信息...");
		pdialog.show();
		// The cancel listener is attached after show; this dialog uses CancelDialogListener, while
		// those from showProgressDialog use CancelFinishListener.
		pdialog.setOnCancelListener(new CancelDialogListener(this));
		this.worker = new Thread(new GroupInfoTask(this, groupId, pdialog));
		worker.start();
	}

	/**
	 * 创建群
	 */
	public final void createGroup(String groupName, List<User> users) {
		this.progressMessage = "正在创建群...";
		this.successMessage = "创建群成功";
		this.failureMessage = "创建群失败";
		// This dialog is cancellable but has no cancel listener, so cancelling it only closes it
		// while the create task keeps running.
		ProgressDialog pdialog = new ProgressDialog(this.activity);
		pdialog.setCancelable(true);
		pdialog.setMessage(this.progressMessage);
		pdialog.show();
		this.worker = new Thread(new CreateGroupTask(this, groupName, users, pdialog));
		worker.start();

	}

	/**
	 * 往群里添加成员
	 * 
	 */
	public final void addMembers(String groupId, List<User> users) {
		ProgressDialog v = this.showProgressDialog("正在添加...");
		this.worker = new Thread(new AddMembersRunnable(this, groupId, users, v));
		worker.start();
	}

	/**
	 * 解散群
	 * 
	 */
	public final void dissolveGroup(String id) {
		ProgressDialog v = this.showProgressDialog("正在解散该群...");
		this.worker = new Thread(new DismissGroupRunnable(this, id, v));
		worker.start();
	}

	/**
	 * 退群
	 * 
	 */
	public final void quitGroup(String id) {
		ProgressDialog v = this.showProgressDialog("正在退出...");
		this.worker = new Thread(new ExitGroupRunnable(this, id, v));
		worker.start();
	}

	/**
	 * 改群
	 * 
	 */
	public final void changeGroup(String id, String newName) {
		ProgressDialog v = this.showProgressDialog("正在更改...");
		this.worker = new Thread(new UpdateGroupNameRunnable(this, id, newName, v));
		worker.start();
	}

	private ProgressDialog showProgressDialog(String paramString) {
		ProgressDialog v = new ProgressDialog(this.activity);
		v.setCancelable(true);
		v.setOnCancelListener(new CancelFinishListener(this));
		v.setMessage(paramString);
		v.show();
		return v;
	}

	/**
	 * 取消操作
	 */
	public final void cancelTask() {
		// Interrupt only sets the thread's flag or breaks a blocking wait; whether the task stops
		// depends on the call it is in. Any exception from interrupt is swallowed.
		if (this.worker == null) {
		} else {
			try {
				this.worker.interrupt();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 返回不在群成员中的新成员
	 */
	public static List<User> filterNewMembers(List<User> group, List<GeGeQunItem> me) {
		// Keeps each item whose getCaseStatus value matches no member ID, turning it into a User
		// with getCaseStatus as ID and getCaseName as name. For example, members A and B with
		// items B and C give one User C. Duplicate items are each kept.
		List result = new ArrayList();
		for (GeGeQunItem member : me) {
			String memberId = member.getCaseStatus();
			String memberName = member.getCaseName();
			boolean addthis = true;
			for (User u : group)
				if (u.getID().equals(memberId)) {
					addthis = false;
					break;
				}
			if (addthis) {
				User u = new User();
				u.setID(memberId);
				u.setName(memberName);
				result.add(u);
			}
		}
		return result;
	}
}
