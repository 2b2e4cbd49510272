/*
 * Sends the typed text when Enter is pressed in the chat input.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.view.KeyEvent;
import android.view.View;

class EnterSendKeyListener
	implements View.OnKeyListener
{

	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Every Enter event is consumed, so no newline reaches the field. A second call after the
		// text was cleared is dropped by saveIMMessage as blank.
		if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			activity.sendTextMessage();
			return true;
		}
		else
		{
			return false;
		}
	}

	final ChatActivity activity;

	EnterSendKeyListener(ChatActivity chatactivity)
	{
		activity = chatactivity;
	}
}
