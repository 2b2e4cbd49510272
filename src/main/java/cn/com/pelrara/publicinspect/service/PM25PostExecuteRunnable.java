/*
 * Applies a download result on the UI thread: it hides the progress bar, then shows the failure
 * text for a null page or loads the page into the WebView.
 */
package cn.com.pelrara.publicinspect.service;

import android.view.View;

final class PM25PostExecuteRunnable implements Runnable {

	final PM25LoadTask task;
	final String html;

	PM25PostExecuteRunnable(PM25LoadTask task, String html) {
		this.task = task;
		this.html = html;
	}

	public final void run() {
		task.activity.progressBar.setVisibility(View.GONE);
		
		// null is how fetchPm25Html signals any failure.
		if (html == null){
			task.activity.failView.setVisibility(View.VISIBLE);
		} else{
			task.activity.progressBar.setVisibility(View.GONE);
			task.activity.failView.setVisibility(View.GONE);
			task.activity.webView.setVisibility(View.VISIBLE);
			// The page's own address resolves its relative links and resources.
			task.activity.webView.loadDataWithBaseURL(PM25Activity.url, html, "text/html", "utf-8", null);
		}
	}
}
