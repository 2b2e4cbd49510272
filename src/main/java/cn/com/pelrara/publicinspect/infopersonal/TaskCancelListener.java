/*
 * Cancels the given UploadPicturesTask with interruption when the dialog it is attached to is
 * cancelled, for example by the back key.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener {
	final UploadPicturesTask task;

	TaskCancelListener(UploadPicturesTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
