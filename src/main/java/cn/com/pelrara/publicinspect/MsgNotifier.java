/*
 * Saves incoming messages and then broadcasts either a new-message intent or a refresh intent,
 * depending on whether the batch counts as unread.
 */
package cn.com.pelrara.publicinspect;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.pelrara.publicinspect.util.config.UserSession;

import java.util.ArrayList;
import java.util.List;

public final class MsgNotifier {
	
	private static MsgNotifier instance = null;

	public static void notifyMessages(Context context, List<PelraraMsgBo> messages)
	{
		// A single unread message is enough to treat the whole batch as unread.
		boolean allRead = true;
		for (PelraraMsgBo msg : messages)
		{
			if (msg.getReadFlag() == 0)
			{
				allRead = false;
				break;
			}
		}
		dispatchMessages(context, messages, allRead);
	}
	
	public static void notifyMessage(Context context, PelraraMsgBo message) {
		List<PelraraMsgBo> msgs = new ArrayList<PelraraMsgBo>();
		msgs.add(message);
		// A single message is always handled as read, whatever its own flag says.
		dispatchMessages(context, msgs, true);
	}

	private static void dispatchMessages(Context context, List<PelraraMsgBo> messages, boolean allRead)
	{
		try
		{
			for (PelraraMsgBo message : messages)
			{
				if(message.getReceiveID()==null)
				{
					// A missing receiver defaults to the current user, and the receiver name takes
					// UserSession.getUserId().
					message.setReceiveID(UserSession.getUserName());
					message.setReceiveName(UserSession.getUserId());
				}
				
				// In a read batch every message is marked read and no history is written. In an
				// unread batch, messages with isSaveToHistory 1 also get an unread history copy.
				if (allRead)
				{
					message.setReadFlag(1);
				}
				else if (message.getIsSaveToHistory() == 1)
				{
					PelraraMsgHistoryBo historyBo = new PelraraMsgHistoryBo(message);
					historyBo.setReadFlag(0);
					historyBo.save();
				}

				message.save();
			}

			if (!allRead)
			{
				context.sendBroadcast(new Intent("cn.com.pelrara.egovamobile.RECEIVE_PELRARA_MSG"));
			}
			else
			{
				context.sendBroadcast(new Intent("cn.com.pelrara.publicinspect.REFRESH_PELRARA_MSG"));
			}
		}
		catch (Exception e)
		{
			// Any exception stops the loop, so later messages are not saved and no broadcast is
			// sent.
			Log.e("[PluginUtil]", "添加消息异常!", e);
		}
	}
}
