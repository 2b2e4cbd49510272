/*
 * Loads the first page of messages in the background while the progress dialog is shown. It
 * appends the page to the activity's messages, rebinds the adapter and sets the list view's total.
 */
package cn.com.pelrara.publicinspect.msg;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

/**
 * 加载第一页消息: 显示进度框, 填入列表, 没有消息时显示空提示
 */
final class MessageListTask extends AsyncTask<Object, Object, ArrayList> {
	private final MessageListActivity activity;

	MessageListTask(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog.show();
	}

	@Override
	protected ArrayList doInBackground(Object... params) {
		return MessageRequests.getMessageList(1);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		activity.progressDialog.dismiss();
		if (result != null) {
			// Appends rather than replaces, so messages already in the list are kept.
			activity.messages.addAll(result);
		}
		activity.adapter.setListData(activity.messages);
		// A full page keeps the total open at Integer.MAX_VALUE. For example, with a page size of
		// 20, 12 results fix the total at the list size.
		activity.adapter.notifyDataSetChanged();
		// 已加载的条数不足一页时不再分步加载
		activity.listView.setTotalNum(result != null && result.size() >= MessageRequests.PAGE_SIZE ? Integer.MAX_VALUE
				: activity.messages.size());
		// A failed load with no earlier messages also shows the empty hint.
		activity.emptyView.setVisibility(activity.messages.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
