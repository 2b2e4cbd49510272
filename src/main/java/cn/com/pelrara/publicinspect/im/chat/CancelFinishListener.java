/*
 * When the progress dialog is cancelled, this stops the controller's running task and then
 * finishes its activity, so cancelling also leaves the screen.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
	final GroupOperator controller;

	CancelFinishListener(GroupOperator controller1) {
		controller = controller1;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		controller.cancelTask();
		controller.activity.finish();
	}
}
