/*
 * Holds the title, subtitle and detail text views of one process list row along with its adapter.
 */
package cn.com.pelrara.publicinspect.workguide;

import android.widget.TextView;

/**
 * 工作指引列表中的View<br>
 */
final class WorkProcessListViewHolder {
    final WorkProcessListAdapter adapter;

    TextView titleView;

    TextView subtitleView;

    TextView detailView;

    WorkProcessListViewHolder(WorkProcessListAdapter adapter) {
        this.adapter = adapter;
    }
}
