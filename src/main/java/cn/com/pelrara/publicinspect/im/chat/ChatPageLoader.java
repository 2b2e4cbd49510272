/*
 * Supplies chat history pages to StepLoadListView. loadPage reads one page of packets between the
 * current user and the receiver and returns null when there are none. applyPage adds the page and
 * records the new loaded count.
 */
package cn.com.pelrara.publicinspect.im.chat;

import cn.com.pelrara.publicinspect.IMPacketDao;

import java.util.List;

final class ChatPageLoader implements PageLoader {
	final ChatActivity activity;

	ChatPageLoader(ChatActivity a) {
		activity = a;
	}

	@Override
	public final Object loadPage(int startRowIndex, int pageSize) {
		List packets = IMPacketDao.loadConversationPage(
				activity.currentUser.getID(), activity.getReceiverId(),
				startRowIndex, pageSize);
		if (packets == null || packets.size() <= 0)
			return null;
		else
			return packets;
	}

	@Override
	public final boolean applyPage(Object pageData) {
		if (pageData != null) {
			activity.addPackets((List) pageData, false, true);
			// This message count becomes the start row of the next page request.
			int loadedRowCount = activity.messages == null
					? 0
					: activity.messages.size();
			activity.chatView.messageList.setHasLoad(loadedRowCount);
		}
		return false;
	}
}
