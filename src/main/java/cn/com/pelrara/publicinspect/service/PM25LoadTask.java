/*
 * Runs fetchPm25Html off the main thread and hands the progress-bar and result updates to
 * runnables posted on the activity's top view, which run on the UI thread.
 */
package cn.com.pelrara.publicinspect.service;

import android.os.AsyncTask;

final class PM25LoadTask extends AsyncTask {

	final PM25Activity activity;

	PM25LoadTask(PM25Activity activity) {
		super();
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] params) {
		return activity.fetchPm25Html();
	}

	protected final void onPostExecute(Object result) {
		String html = (String) result;
		activity.topView.post(new PM25PostExecuteRunnable(this, html));
	}

	protected final void onPreExecute() {
		activity.topView.post(new PM25PreExecuteRunnable(this));
	}
}
