/*
 * Marker overlay that keeps a NearBySearchActivity reference and hands the drawable and map view
 * to MarkerOverlay unchanged.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;

final class GroupSearchOverlay extends MarkerOverlay {
    final NearBySearchActivity activity;

    GroupSearchOverlay(NearBySearchActivity nearbysearchactivity, Drawable drawable, MapView mapview) {
        super(drawable, mapview);
        activity = nearbysearchactivity;
    }
}
