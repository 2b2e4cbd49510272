/*
 * Holds one row's photo, title, address, time and media-grid views with its adapter; construction
 * sets only the adapter and leaves the views null.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.widget.XGridView;

final class ItemViewHolder {
    ImageView photoView;
    TextView titleView;
    TextView addressView;
    TextView timeView;
    XGridView mediaGrid;
    final NearByCGJiguanAdapter adapter;

    ItemViewHolder(NearByCGJiguanAdapter nearbycgjiguanadapter) {
        adapter = nearbycgjiguanadapter;
    }
}
