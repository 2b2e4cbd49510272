/*
 * Opens the bus map screen for a tapped list entry. The activity held by the owning PoiDataTask is
 * used as the launch context, and the entry's coordinates are passed as end-point extras.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.generalsearch.BusMapActivity;

/**
 * 点击POI列表项时打开公交地图, 以该项位置为终点
 */
class PoiItemClickListener implements AdapterView.OnItemClickListener
{
    final PoiDataTask task;

    PoiItemClickListener(PoiDataTask task)
    {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The item is read from the list's own adapter, so that adapter must hold
        // InspectOverlayItem objects, or the cast throws.
        InspectOverlayItem poiItem = (InspectOverlayItem) parent.getAdapter().getItem(position);
        Intent intent = new Intent();
        intent.setClass(task.activity, BusMapActivity.class);
        intent.putExtra("endLat", poiItem.getLongitude());
        intent.putExtra("endLon", poiItem.getAltitude());
        task.activity.startActivity(intent);
    }
}
