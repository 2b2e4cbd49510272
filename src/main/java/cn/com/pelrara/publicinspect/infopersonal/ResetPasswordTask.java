/*
 * Sends a password reset for the given user in the background, reports the outcome and then closes
 * InfoPersonalSetPwdActivity. doInBackground calls InfoPersonalRepository.resetPassword only for a
 * user with a non-empty phone. onPostExecute reacts to the returned string only while the
 * activity's verifyTask is present and not cancelled.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;

/**
 * 重设密码异步任务类 实现异步发送密码信息到业务服务器
 * 
 */
public final class ResetPasswordTask extends AsyncTask {

	/** 重设密码实体类 */
	private UserInfo person;

	/**
	 * 异步构造函数
	 * 
	 * @param view
	 *            当前View
	 * @param person
	 *            重设密码实体类
	 */
	public ResetPasswordTask(InfoPersonalSetPwdActivity view, UserInfo person) {
		this.activity = view;
		this.person = person;
	}

	/**
	 * 重置重传次数
	 */
	public final void resetRetryCount() {
		this.retryCount = 0;
	}

	/**
	 * 重写后台执行方法
	 */
	@Override
	protected final Object doInBackground(final Object... params) {
		// A null user or an empty phone returns null, which onPostExecute treats as failure.
		if ((person != null) && (!person.getCellPhone().equals(""))) {
			return InfoPersonalRepository.resetPassword(person);
		} else {
			return null;
		}
	}

	/**
	 * 重写执行后处理方法
	 */
	@Override
	protected final void onPostExecute(final Object obj) {

		// The check is on activity.verifyTask, not on this task; when it fails the result is
		// ignored but the activity still finishes.
		if (activity.verifyTask != null && !activity.verifyTask.isCancelled()) {
			String result = (String) obj;
			if (result != null) {
				String sgsPwd = "";
				if (result != null) {
					// Only the strings none and sucess have branches; any other non-null result
					// shows and logs nothing.
					switch (result) {
					case "none":
						if (showToast) {
							Toast.makeText(activity, "\u8be5\u53f7\u7801\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT)
									.show();
						} else {
							LogUtil.logVerbose(InfoPersonalSetPwdActivity.TAG,
									new StringBuilder()
											.append("[sendPersonDataAsyncTask]")
											.append(sgsPwd).toString());
						}
						break;
					case "sucess":
						if (showToast) {
							Toast.makeText(activity, "\u5bc6\u7801\u4fee\u6539\u6210\u529f\uff0c\u8bf7\u767b\u5f55",
									Toast.LENGTH_SHORT).show();
						} else {
							LogUtil.logVerbose(InfoPersonalSetPwdActivity.TAG,
									"[sendPersonDataAsyncTask]" + "\u5bc6\u7801\u4fee\u6539\u6210\u529f\uff0c\u8bf7\u767b\u5f55");
						}
						break;
					}
				}
			} else {
				// A null result shows a toast when showToast is set and always logs an error.
				if (showToast) {
					Toast.makeText(activity, "\u6ce8\u518c\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}
				LogUtil.logError(InfoPersonalSetPwdActivity.TAG, "\u91cd\u8bbe\u5bc6\u7801\u5931\u8d25");
			}
		}

		// The activity is closed in every case, whatever the result.
		activity.finish();
	}

	/** 是否显示消息框标识 */
	private boolean showToast = true;
	/** 重传次数 */
	private int retryCount = 0;

	final InfoPersonalSetPwdActivity activity;

}
