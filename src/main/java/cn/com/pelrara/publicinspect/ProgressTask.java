/*
 * AsyncTask wrapper that can show an indeterminate ProgressDialog while a TaskCallback does
 * background work. On the main thread it then dismisses the dialog and passes the result to the
 * callback. The callback and message must be set before execute.
 */
package cn.com.pelrara.publicinspect;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 带简单进度框的异步任务
 *
 */
public final class ProgressTask extends AsyncTask {

	private ProgressDialog progressDialog;
	private TaskCallback callback;
	private Context context;
	private String message = "";

	public ProgressTask(Context context) {
		this.context = context;
	}

	public final void setMessage(String msg) {
		message = msg;
	}

	@Override
	protected final void onPreExecute() {
		// No dialog is shown for a null or empty message, so the task then runs without visible
		// progress.
		if (message != null && !"".equals(message))
			progressDialog = ProgressDialog.show(context, "请稍候...",
					message, true);
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		if (callback != null)
			return callback.runInBackground();

		// Without a callback, a fresh placeholder Object is returned, so onPostExecute still
		// receives a non-null result.
		return new Object();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// 停止隐藏信息框
		if (progressDialog != null)
			progressDialog.dismiss();

		if (callback != null)
			callback.onResult(result);
		
	}

	public final void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

}
