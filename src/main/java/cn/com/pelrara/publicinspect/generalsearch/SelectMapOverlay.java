/*
 * Marker overlay for SelectMapActivity that adds only a stored activity reference to
 * MarkerOverlay; tap handling is inherited unchanged.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;

final class SelectMapOverlay extends MarkerOverlay
{

    SelectMapOverlay(SelectMapActivity selectmapactivity, Drawable drawable1, MapView mapview)
    {
        super(drawable1, mapview);
        activity = selectmapactivity;
    }

    final SelectMapActivity activity;
}
