/*
 * Makes the park list's progress bar visible before loading begins, through the view's message
 * queue.
 */
package cn.com.pelrara.publicinspect.service;

import android.view.View;

final class ParkListPreExecuteRunnable implements Runnable {

	final ParkListLoadTask task;

	ParkListPreExecuteRunnable(ParkListLoadTask task) {
		this.task = task;
	}

	public final void run() {
		task.activity.progressBar.setVisibility(View.VISIBLE);
	}
}
