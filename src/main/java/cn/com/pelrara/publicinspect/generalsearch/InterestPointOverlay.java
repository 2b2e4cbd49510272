/*
 * Map marker overlay tied to one SearchItem. Tapping a marker logs the tapped index and asks
 * SwitchActivity to show POI info for that item, index and overlay.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.graphics.drawable.Drawable;

import cn.com.pelrara.publicinspect.LogUtil;

import com.baidu.mapapi.map.MapView;

final class InterestPointOverlay extends MarkerOverlay
{

    @Override
    protected final boolean onTap(int index)
    {
        LogUtil.logDebug(activity.logTag, (new StringBuilder())
                .append("\u5174\u8da3\u70b9").append(index).append("\u88ab\u70b9\u51fb")
                .toString());
        activity.showPoiInfo(item, index, this);
        // The return value comes from MarkerOverlay, so this override only adds the logging and
        // display side effects.
        return super.onTap(index);
    }

    final SwitchActivity activity;
    final SearchItem item;

    InterestPointOverlay(SwitchActivity switchactivity, Drawable drawable, MapView mapview, SearchItem searchitem)
    {
        super(drawable, mapview);
        activity = switchactivity;
        item = searchitem;
    }
}
