/*
 * Runnable that WeatherTask posts once the fetch returns. A null result shows the failure view;
 * otherwise the main view is shown and the activity renders the weather itself.
 */
package cn.com.pelrara.publicinspect.service;

import android.view.View;

final class WeatherResultUpdater implements Runnable {
    final WeatherTask task;
    final String result;

    WeatherResultUpdater(WeatherTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        task.activity.progressBar.setVisibility(View.GONE);
        if (result == null) {
            task.activity.failView.setVisibility(View.VISIBLE);
        } else {
            task.activity.progressBar.setVisibility(View.GONE);
            task.activity.failView.setVisibility(View.GONE);
            task.activity.mainView.setVisibility(View.VISIBLE);
            // The result string is not passed along; showWeather receives only the activity.
            WeatherActivity.showWeather(task.activity);
        }
    }
}
