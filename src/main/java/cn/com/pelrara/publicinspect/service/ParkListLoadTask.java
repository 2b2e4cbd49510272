/*
 * Runs fetchParkList off the main thread. It posts ParkListPreExecuteRunnable before the load, and
 * ParkListUpdater with the resulting list after it, both on the activity's top view; the list may
 * be null.
 */
package cn.com.pelrara.publicinspect.service;

import android.os.AsyncTask;

import java.util.List;

final class ParkListLoadTask extends AsyncTask {

	final ParkListActivity activity;

	ParkListLoadTask(ParkListActivity activity) {
		super();
		this.activity = activity;
	}
	
	protected final Object doInBackground(Object[] params) {
		return activity.fetchParkList();
	}

	protected final void onPostExecute(Object result) {
		List parkList = (List) result;
		
		activity.topView.post(new ParkListUpdater(this, parkList));
	}

	protected final void onPreExecute() {
		activity.topView.post(new ParkListPreExecuteRunnable(this));
	}
}
