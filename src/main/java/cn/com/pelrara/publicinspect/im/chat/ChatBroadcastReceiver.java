/*
 * Routes chat broadcasts to the ChatActivity by action. A refresh reloads messages only while this
 * chat is current. A received packet is appended only when it belongs to this chat. A group-info
 * change refreshes the activity.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.im.socketlibrary.packet.MsgPacket;

final class ChatBroadcastReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	ChatBroadcastReceiver(ChatActivity a) {
		activity = a;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String msgFlg = intent.getAction();
		if (msgFlg.equals("cn.com.pelrara.chat.packet.BROADCAST_NEW_CHAT_MSGPACKET_REFRESH")) {
			if (activity.isCurrentChat()) {
				activity.loadMessages(false);
			}
		} else if (msgFlg.equals("cn.com.pelrara.chat.packet.BROADCAST_NEW_CHAT_MSGPACKET_RECEIVE")) {
			// A received packet is added only if shouldHandlePacket accepts it. The
			// group-info-change action reloads the group and rebuilds the views.
			MsgPacket newPacket = (MsgPacket) intent
					.getSerializableExtra("IM_Msg_Packet");
			// isNewPacketFromChat drops packets for other conversations before addPacket runs.
			if (activity.isNewPacketFromChat(newPacket)) {
				activity.addPacket(newPacket, true);
			}
		} else if ("cn.com.pelrara.egovamobile.BC_IM_GROUP_INFO_CHANGE"
				.equals(msgFlg)) {
			activity.refresh();
		}
	}
}
