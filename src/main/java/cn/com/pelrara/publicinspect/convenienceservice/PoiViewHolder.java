package cn.com.pelrara.publicinspect.convenienceservice;

import android.widget.TextView;

/**
 * POI列表用视图句柄
 * ViewHolder for POI item views
 */
final class PoiViewHolder {
    /**
     * The Adapter.
     */
    final ServicePOIItemListAdapter adapter;
    /**
     * The Name view.
     */
    TextView nameView;
    /**
     * The Address view.
     */
    TextView addressView;
    /**
     * The Phone view.
     */
    TextView phoneView;

    /**
     * Instantiates a new Poi view holder.
     *
     * @param theAdapter the adapter
     */
    PoiViewHolder(final ServicePOIItemListAdapter theAdapter) {
        // Only the adapter is set here. The three text views stay null until assigned after
        // construction.
        this.adapter = theAdapter;
    }
}
