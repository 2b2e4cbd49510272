/*
 * Runs a UserInfoDataSource through the AsyncTask lifecycle: reset before the work, queryByIds in
 * the background, then save with the returned list.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.os.AsyncTask;

import java.util.List;

public final class HotListLoadTask extends AsyncTask {
	private UserInfoDataSource callback;

	@Override
	protected final Object doInBackground(Object[] params) {
		// Every execute argument must be a String, or copyOf throws ArrayStoreException.
		String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
		return this.callback.queryByIds(args);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List list = (List) result;
		if (this.callback != null) {
			this.callback.save(list);
		}

	}

	public HotListLoadTask(UserInfoDataSource callback) {
		this.callback = callback;
	}

	@Override
	protected final void onPreExecute() {
		this.callback.reset();
	}
}
