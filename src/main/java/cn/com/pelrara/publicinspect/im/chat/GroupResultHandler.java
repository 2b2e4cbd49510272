/*
 * Turns a task's what code into UI work on the handler's thread. Codes 0 and any unknown code
 * toast and refresh, 1 refreshes silently, and 2 and 3 toast and then finish the activity. The
 * toast text is the Message string from the data bundle.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class GroupResultHandler extends Handler {
	final GroupOperator helper;

	GroupResultHandler(GroupOperator paramGroupOperator) {
		this.helper = paramGroupOperator;
	}

	public final void handleMessage(Message paramMessage) {
		Bundle paramBundle = paramMessage.getData();
		String str = (String) paramBundle.getString("Message");
		boolean bool = true;
		int i = 0;
		switch (paramMessage.what) {
		case 0:
			i = 0;
			bool = true;
			break;
		case 1:
			bool = false;
			i = 0;
			break;
		case 2:
			i = 1;
			break;
		case 3:
			i = 1;
			break;
		default:
			bool = true;
			i = 0;
		}
		if (bool) {
			Toast.makeText(this.helper.activity, str, Toast.LENGTH_LONG).show();
		}
		if (i != 0) {
			this.helper.activity.finish();
		} else
			this.helper.refresher.refresh();
	}
}
