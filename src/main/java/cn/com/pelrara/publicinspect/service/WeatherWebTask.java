/*
 * Background task that calls the activity's fetchWeatherHtml off the main thread. Around the fetch
 * it posts a progress display and then a result handler to the activity's top view.
 */
package cn.com.pelrara.publicinspect.service;

import android.os.AsyncTask;

final class WeatherWebTask extends AsyncTask {
    final WeatherWebActivity activity;

    WeatherWebTask(WeatherWebActivity activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object obj[]) {
        return activity.fetchWeatherHtml();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String s = (String) result;
        // The raw result is cast to String. A null from fetchWeatherHtml reaches the updater as
        // the failure signal.
        activity.topView.post(new WeatherWebResultUpdater(this, s));
    }

    @Override
    protected final void onPreExecute() {
        activity.topView.post(new WeatherWebProgressShower(this));
    }
}
