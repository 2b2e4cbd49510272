/*
 * Cancels a pending SendCodeTask when the user backs out of its progress dialog, and shows a short
 * notice through the task's context.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * 发送验证码异步任务取消消息响应事件类
 * 
 */
final class SendCodeCancelListener implements DialogInterface.OnCancelListener {

	/**
	 * 取消操作响应类
	 * 
	 * @param task
	 *            异步任务类
	 */
	SendCodeCancelListener(final SendCodeTask task) {
		this.task = task;
	}

	/**
	 * 事件响应实体方法
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		if ((!task.isCancelled())
				&& (task.getStatus() != AsyncTask.Status.FINISHED)) {
			// With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so neither
			// the send time nor pwdHelper.start is reached.
			task.cancel(true);
			Toast.makeText(task.context, "\u5df2\u53d6\u6d88\u53d1\u9001", Toast.LENGTH_SHORT).show();

		}
	}

	/** 异步任务类 */
	final SendCodeTask task;

}
