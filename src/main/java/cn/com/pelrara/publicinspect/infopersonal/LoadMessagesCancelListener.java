/*
 * Cancels a running LoadMessagesTask when the user backs out of its progress dialog, and shows a
 * short notice through the task's controller context.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * 查询消息异步取消加载事件类
 */
final class LoadMessagesCancelListener implements DialogInterface.OnCancelListener {
	/**
	 * 取消加载事件类构造函数
	 * @param task 异步任务类
	 */
	LoadMessagesCancelListener(final LoadMessagesTask task) {
		this.task = task;
	}


	/** 取消时间类异步任务 */
	final LoadMessagesTask task;


	/**
	 * 取消事件
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		if ((!task.isCancelled())
				&& (task.getStatus() != AsyncTask.Status.FINISHED)) {
			// Only a task that is neither cancelled nor finished is cancelled, with interruption
			// allowed; AsyncTask then calls onCancelled instead of onPostExecute.
			task.cancel(true);
			Toast.makeText(task.controller.context, "\u5df2\u53d6\u6d88\u67e5\u8be2\u6d88\u606f", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
