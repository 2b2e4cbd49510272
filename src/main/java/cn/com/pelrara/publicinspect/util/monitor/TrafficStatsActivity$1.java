package cn.com.pelrara.publicinspect.util.monitor;

import android.view.View;

class TrafficStatsActivity$1 implements View.OnClickListener {
    final TrafficStatsActivity activity;

    TrafficStatsActivity$1(TrafficStatsActivity trafficstatsactivity) {
        activity = trafficstatsactivity;
    }

    @Override
    public void onClick(View v) {
        // The back button closes the traffic statistics screen.
        activity.finish();
    }
}
