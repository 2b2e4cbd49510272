/*
 * List adapter for chat messages. It hands each item's MsgPacket to an IMChatListAdapterUtil,
 * which inflates a fresh row view, and forwards voice stopping to that same helper. Group mode
 * shows sender names.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.im.socketlibrary.packet.MsgPacket;

public class IMChatListAdapter extends BaseListAdapter{
	
	private IMChatListAdapterUtil util = null;
	
	public IMChatListAdapter(Context context){
		this(context,false);
	}

	public IMChatListAdapter(Context context,boolean isGroupChat){
		super();
		util = new IMChatListAdapterUtil(context,isGroupChat);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgPacket msg = (MsgPacket) this.getItem(position);
		return util.buildItemView(msg);
	}
	
	/**停止播放语音*/
	public void stopPlayVoice() {
		util.stopVoicePlayer();
	}

}
