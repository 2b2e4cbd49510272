/*
 * Feeds MessageListActivity's step-loading list. loadItems fetches the page that holds a given
 * item position, and appendItems merges that page into the activity's messages and refreshes the
 * adapter. A short or empty page sets the total count, which marks the end of the list.
 */
package cn.com.pelrara.publicinspect.msg;

import java.util.ArrayList;

import cn.com.pelrara.publicinspect.widget.StepLoadEvents;

/**
 * 列表滚到底部时加载下一页消息并追加到列表
 */
final class MessageStepLoadListener implements StepLoadEvents {
	private final MessageListActivity activity;

	MessageStepLoadListener(MessageListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Example with PAGE_SIZE 10: page 11 gives (11 - 1) / 10 + 1 = request page 2. The pageSize
	 * argument is ignored.
	 */
	@Override
	public Object loadItems(int page, int pageSize) {
		// page为下一条的序号(从1起)
		return MessageRequests.getMessageList((page - 1) / MessageRequests.PAGE_SIZE + 1);
	}

	@Override
	public boolean appendItems(Object items) {
		ArrayList list = (ArrayList) items;
		// A null (error) or empty page fixes the total at the current count and returns false.
		if (list == null || list.isEmpty()) {
			activity.listView.setTotalNum(activity.messages.size());
			return false;
		}
		for (Object item : list) {
			// Items already in the list, judged by equals, are skipped, so refetching a page adds
			// no duplicates.
			if (!activity.messages.contains(item)) {
				activity.messages.add(item);
			}
		}
		// A page shorter than PAGE_SIZE can only be the last one, so the total is fixed here.
		if (list.size() < MessageRequests.PAGE_SIZE) {
			activity.listView.setTotalNum(activity.messages.size());
		}
		activity.adapter.setListData(activity.messages);
		return true;
	}
}
