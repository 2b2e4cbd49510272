/*
 * Runnable posted with the HTML fetched by WeatherWebTask. A null result shows the failure view;
 * otherwise the web view is shown and the page is rendered from the fetched string.
 */
package cn.com.pelrara.publicinspect.service;

import android.view.View;

final class WeatherWebResultUpdater implements Runnable {
    final WeatherWebTask task;
    final String result;

    WeatherWebResultUpdater(WeatherWebTask task, String result) {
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
            task.activity.webView.setVisibility(View.VISIBLE);
            // The base URL makes relative links and images in the fetched HTML resolve against
            // that site. The null last argument means no history URL is set.
            task.activity.webView.loadDataWithBaseURL("http://wap.weather.com.cn", result, "text/html", "utf-8", null);
        }
    }
}
