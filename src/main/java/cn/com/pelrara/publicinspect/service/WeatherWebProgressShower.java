/*
 * Runnable that WeatherWebTask posts before its fetch starts, making the web weather activity's
 * progress bar visible.
 */
package cn.com.pelrara.publicinspect.service;

import android.view.View;

final class WeatherWebProgressShower implements Runnable {
    final WeatherWebTask task;

    WeatherWebProgressShower(WeatherWebTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
