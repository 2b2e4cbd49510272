/*
 * Background task that calls the activity's fetchWeather off the main thread and posts UI updates
 * to the activity's top view: a progress display before the fetch and a result handler after it.
 */
package cn.com.pelrara.publicinspect.service;

import android.os.AsyncTask;

final class WeatherTask extends AsyncTask {
    final WeatherActivity activity;

    WeatherTask(WeatherActivity activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object obj[]) {
        return activity.fetchWeather();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String s = (String) result;
        // onPostExecute already runs on the UI thread; posting defers the update to a later pass
        // of the view's message queue. A null from fetchWeather passes through as the failure
        // signal.
        activity.topView.post(new WeatherResultUpdater(this, s));
    }

    @Override
    protected final void onPreExecute() {
        activity.topView.post(new WeatherProgressShower(this));
    }
}
