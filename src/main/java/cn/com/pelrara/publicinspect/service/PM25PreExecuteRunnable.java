/*
 * Shows the activity's progress bar before the background download starts.
 */
package cn.com.pelrara.publicinspect.service;

import android.view.View;

final class PM25PreExecuteRunnable implements Runnable {

	final PM25LoadTask task;

	PM25PreExecuteRunnable(PM25LoadTask task) {
		this.task = task;
	}

	public final void run() {
		task.activity.progressBar.setVisibility(View.VISIBLE);
	}
}
