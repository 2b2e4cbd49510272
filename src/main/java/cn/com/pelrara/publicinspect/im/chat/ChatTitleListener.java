/*
 * Stores the callback's object, cast to String, as ChatActivity.groupId and ignores the result
 * code; a non-String object throws ClassCastException.
 */
package cn.com.pelrara.publicinspect.im.chat;

import cn.com.pelrara.publicinspect.ResultCallback;

/**
 * 保存回调返回的群ID
 */
final class ChatTitleListener implements ResultCallback {
	final ChatActivity activity;

	ChatTitleListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public final void onResult(int result, Object paramObject) {
		String id = (String) paramObject;
		this.activity.groupId = id;
	}
}
