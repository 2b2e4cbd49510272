/*
 * When the send-image prompt is confirmed, builds the attachment map from holder.pendingPath with
 * AddType 1. It then saves it through ChatActivity as message subtype 14, the same subtype the
 * camera path uses.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.content.DialogInterface;

import java.util.HashMap;

final class PickImageConfirmListener implements DialogInterface.OnClickListener {
	final ChatInputHolder holder;

	PickImageConfirmListener(ChatInputHolder h) {
		holder = h;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		HashMap attachmentInfo = new HashMap();
		attachmentInfo.put("MediaLocalPath", holder.pendingPath);
		attachmentInfo.put("MediaUploadPath",
				ChatInputHolder.buildUploadPath(holder.pendingPath));
		attachmentInfo.put("AddType", 1);
		((ChatActivity) holder.activity)
				.saveIMMessage("图片", attachmentInfo, 14);
	}
}
