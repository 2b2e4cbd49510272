/*
 * Runs when a group progress dialog is cancelled. If the operator has a worker thread, it
 * interrupts it. Even if that interrupt throws, it then posts what 3 with a cancel notice, which
 * GroupResultHandler shows as a toast before finishing the activity.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
	final GroupOperator helper;

	CancelDialogListener(GroupOperator gh) {
		this.helper = gh;
	}

	public final void onCancel(DialogInterface d) {
		if (this.helper.worker == null) {
		} else {
			try {
				this.helper.worker.interrupt();
			} catch (Exception e) {
			} finally {
				Bundle b = new Bundle();
				b.putSerializable("Message", "操作取消");
				Message m = new Message();
				m.what = 3;
				m.setData(b);
				this.helper.handler.sendMessage(m);
			}
		}
	}
}
