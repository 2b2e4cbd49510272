/*
 * Runnable that applies the outcome of a park-list load to the activity reached through the task.
 * It hides the progress bar, then shows either the failure view or the list view backed by a new
 * adapter.
 */
package cn.com.pelrara.publicinspect.service;

import android.view.View;

import java.util.List;

final class ParkListUpdater implements Runnable {
    final ParkListLoadTask host;
    final List items;

    ParkListUpdater(ParkListLoadTask host, List items) {
        this.host = host;
        this.items = items;
    }

    @Override
    public final void run() {
        host.activity.progressBar.setVisibility(View.GONE);
        // A null list is the failure signal. An empty list still takes the success branch and
        // shows an empty list.
        if (items == null) {
            host.activity.failView.setVisibility(View.VISIBLE);
        } else {
            host.activity.progressBar.setVisibility(View.GONE);
            host.activity.failView.setVisibility(View.GONE);
            host.activity.listView.setVisibility(View.VISIBLE);
            host.activity.parkList = items;
            // The adapter is built over the list just stored on the activity, so the activity and
            // adapter share one list instance.
            host.activity.adapter = new ParkListAdapter(host.activity, host.activity.parkList);
            host.activity.listView.setAdapter(host.activity.adapter);
        }
    }
}
