/*
 * When the send-photo prompt is confirmed, builds the attachment map from holder.pendingPath with
 * AddType 0, the only value that differs from the gallery listener. It saves the map as message
 * subtype 14.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.content.DialogInterface;

import java.util.HashMap;

final class TakePhotoConfirmListener implements DialogInterface.OnClickListener {
	final ChatInputHolder holder;

	TakePhotoConfirmListener(ChatInputHolder h) {
		holder = h;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		HashMap attachmentInfo = new HashMap();
		attachmentInfo.put("MediaLocalPath", holder.pendingPath);
		attachmentInfo.put("MediaUploadPath",
				ChatInputHolder.buildUploadPath(holder.pendingPath));
		attachmentInfo.put("AddType", 0);
		((ChatActivity) holder.activity)
				.saveIMMessage("图片", attachmentInfo, 14);
	}
}
