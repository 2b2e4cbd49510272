/*
 * A click listener that holds the TrafficStatsActivity it was built with and ends that activity
 * when clicked.
 */
package cn.com.pelrara.publicinspect.util.monitor;

import android.view.View;

class TrafficStatsBackListener implements View.OnClickListener {
    final TrafficStatsActivity activity;

    TrafficStatsBackListener(TrafficStatsActivity trafficstatsactivity) {
        activity = trafficstatsactivity;
    }

    @Override
    public void onClick(View v) {
        // The back button closes the traffic statistics screen.
        activity.finish();
    }
}
