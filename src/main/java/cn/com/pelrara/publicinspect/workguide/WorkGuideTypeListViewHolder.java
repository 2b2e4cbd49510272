/*
 * Holds the title, subtitle and detail text views of one category list row along with its adapter.
 */
package cn.com.pelrara.publicinspect.workguide;

import android.widget.TextView;

/**
 * 工作指引列表中的View<br>
 */
final class WorkGuideTypeListViewHolder {
    final WorkGuideTypeListAdapter adapter;

    TextView titleView;

    TextView subtitleView;

    TextView detailView;

    WorkGuideTypeListViewHolder(WorkGuideTypeListAdapter adapter) {
        this.adapter = adapter;
    }
}
