/*
 * Runs a job supplied by the caller on a background thread through AsyncTask and hands its result
 * back on the UI thread. It can show a blocking progress dialog while the job runs.
 */
package cn.com.pelrara.publicinspect.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class BaseAsyn extends AsyncTask<Object, Object, Object> {

	private ProgressDialog dialog;
	private OnAysnListener onAysnListener;
	private Context ctx;
	/**
	 * Empty by default, so no dialog appears unless a message is set before execute.
	 */
	private String msg = "";

	public BaseAsyn(Context ctx) {
		this.ctx = ctx;
	}

	public void setPreExecuteMsg(String msg) {
		this.msg = msg;
	}

	@Override
	protected void onPreExecute() {
		if (msg != null && !"".equals(msg)) {
			dialog = ProgressDialog.show(ctx, "请稍候...", msg, true);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The listener is read here on the worker thread and again on the UI thread in
		// onPostExecute. Without a listener a fresh Object is returned.
		return (onAysnListener != null ? onAysnListener.doInBackground() : new Object());
	}

	@Override
	protected void onPostExecute(Object result) {
		if (dialog != null) {
			dialog.dismiss();
		}

		if (onAysnListener != null)
			onAysnListener.onPostExecute(result);
	}

	public interface OnAysnListener {

		abstract Object doInBackground();

		abstract void onPostExecute(Object result);

	}

	public void setOnAysnListener(OnAysnListener onAysnListener) {
		this.onAysnListener = onAysnListener;
	}
}
