/*
 * Loads the whole conversation between the current user and the receiver off the main thread and
 * fills the activity's message list. onPreExecute shows the progress bar only on a first load, and
 * onPostExecute hides it whether or not any items came back.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.os.AsyncTask;
import android.view.View;

import cn.com.pelrara.publicinspect.IMPacketDao;

import java.util.List;

final class InitialLoadTask extends AsyncTask {
	private boolean firstLoad = false;
	final ChatActivity activity;

	@Override
	protected final Object doInBackground(Object[] params) {
		return IMPacketDao.loadConversation(activity.currentUser.getID(),
				activity.getReceiverId());
	}

	@Override
	protected final void onPostExecute(Object result) {
		int loadedRowCount = 0;
		List itemList = (List) result;
		boolean hasItems = itemList != null && itemList.size() > 0;
		if (!hasItems)
			activity.chatView.progressBar.setVisibility(View.GONE);
		if (hasItems) {
			// Clearing first makes this load replace any messages already shown. The resulting
			// count becomes the loaded-row offset that paging starts from.
			activity.messages.clear();
			activity.addPackets(itemList, true, false);
			loadedRowCount = activity.messages == null
					? 0
					: activity.messages.size();
			// 累计列表已加载行数
			activity.chatView.messageList.setHasLoad(loadedRowCount);
			// 关闭进度框
			activity.chatView.progressBar.setVisibility(View.GONE);
		}
	}

	public InitialLoadTask(ChatActivity activity, boolean firstTime) {
		super();
		this.activity = activity;
		firstLoad = firstTime;
	}

	@Override
	protected final void onPreExecute() {
		if (firstLoad)
			activity.chatView.progressBar.setVisibility(View.VISIBLE);
	}
}
