/*
 * Runs MainFunctionDao.loadCityConfig off the main thread. The first execute argument is the city
 * code. The resulting navigation list is kept in a field until onPostExecute hands it to the
 * listener on the main thread.
 */
package cn.com.pelrara.publicinspect;

import android.os.AsyncTask;

import java.util.List;

/**
 * 本类为异步线程类，后台加载城市配置后回调监听器
 */
public final class CityConfigTask extends AsyncTask {

	private List configResult;
	private CityConfigListener listener;

	@Override
	protected final Object doInBackground(Object[] arg0) {
		// arg0[0] must be a String city code; a null result from loadCityConfig is passed on to
		// the listener unchanged.
		configResult = MainFunctionDao.loadCityConfig((String) arg0[0]);

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (listener != null)
			listener.onConfigLoaded(configResult);

		super.onPostExecute(result);
	}

	public final void setListener(CityConfigListener listener) {
		this.listener = listener;

	}

}
