/*
 * Runnable that WeatherTask posts before its background work starts, making the weather activity's
 * progress bar visible.
 */
package cn.com.pelrara.publicinspect.service;

import android.view.View;

final class WeatherProgressShower implements Runnable {
    final WeatherTask task;

    WeatherProgressShower(WeatherTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
