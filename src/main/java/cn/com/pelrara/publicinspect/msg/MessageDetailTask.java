/*
 * Loads one message by the activity's messageId in the background while the activity's progress
 * dialog is shown. On success it stores the result in messageData and calls fillViews.
 */
package cn.com.pelrara.publicinspect.msg;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.MessageDataBO;

/**
 * 按MessageDetailActivity.messageId加载一条消息并显示
 */
final class MessageDetailTask extends AsyncTask<Object, Object, MessageDataBO> {
	private final MessageDetailActivity activity;

	MessageDetailTask(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog.show();
	}

	@Override
	protected MessageDataBO doInBackground(Object... params) {
		return MessageRequests.getMessageDetail(activity.messageId);
	}

	@Override
	protected void onPostExecute(MessageDataBO result) {
		activity.progressDialog.dismiss();
		if (result == null) {
			Toast.makeText(activity, "获取消息失败", Toast.LENGTH_SHORT).show();
			// After a failure, messageData and the views are left unchanged.
			return;
		}
		activity.messageData = result;
		activity.fillViews();
	}
}
