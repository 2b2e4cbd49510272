/*
 * Cancel listener for the loading dialog. When the dialog is cancelled, it cancels the activity's
 * loadTask with interruption allowed.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener {

	final LoadListTask task;

	TaskCancelListener(LoadListTask loadListTask) {
		super();
		task = loadListTask;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.activity.loadTask.cancel(true);
	}
}
