package cn.com.pelrara.publicinspect.infopersonal;

import android.os.AsyncTask;

import java.util.List;

final class LoadMessageListTask extends AsyncTask<Object, Object, Object> {
	final InfoPersonalFragment fragment;

	LoadMessageListTask(InfoPersonalFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return MessageCacheUtil.fetchMessages(
				1,
				fragment.user.getCellPhone(),
				fragment.localMessageDate);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List<MessageBean> messages = (List<MessageBean>) result;
		if (messages != null && messages.size() != 0) {
			int currentMessageTotal = messages.get(0).getCount();
			int unreadTotal = 0;
			if (fragment.messages != null
					&& fragment.messages.size() != 0) {
				unreadTotal = fragment.messages.get(0).getCount();
			}
			fragment.unreadText.setText("(" + currentMessageTotal + ")");
			if (fragment.messages == null)
				fragment.messages = new java.util.ArrayList<MessageBean>();
			for (MessageBean msg : messages) {
				if (!fragment.messages.contains(msg)) {
					fragment.messages.add(0, msg);
				}
			}
			if (fragment.messages != null && fragment.messages.size() > 0) {
				fragment.messages.get(0).setCount(
						unreadTotal + currentMessageTotal);
			}
		}
	}
}
