/*
 * Marker overlay for the map screen. On each tap it logs the marker index and passes the index,
 * with itself, to the activity's onPoiTap before the base MarkerOverlay handles the tap.
 */
package cn.com.pelrara.publicinspect.convenienceservice;

import android.graphics.drawable.Drawable;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.generalsearch.MarkerOverlay;

import com.baidu.mapapi.map.MapView;

final class ServicePOIOverlay extends MarkerOverlay {
    ServicePOIOverlay(ServicePOIMapActivity servicePOIMapActivity, Drawable drawable, MapView mapView) {
        super(drawable, mapView);
        this.activity = servicePOIMapActivity;
    }

    @Override
    protected final boolean onTap(int i) {
        LogUtil.logDebug(this.activity.TAG, "\u5174\u8da3\u70b9" + i + "\u88ab\u70b9\u51fb");
        this.activity.onPoiTap(i, this);
        // Returns whatever the base class decides about consuming the tap.
        return super.onTap(i);
    }
    
	final ServicePOIMapActivity activity;
}
