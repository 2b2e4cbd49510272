package cn.com.pelrara.publicinspect.convenienceservice;

import android.graphics.drawable.Drawable;

import cn.com.pelrara.publicinspect.AppLog;
import cn.com.pelrara.publicinspect.generalsearch.MapItemOverlay;

import com.baidu.mapapi.map.MapView;

/**
 * POI地图上锚点覆盖层
 * Overlay for POI symbols
 */
final class PoiMapOverlay extends MapItemOverlay {
    /**
     * The Activity.
     */
    final ServicePOIMapActivity activity;

    /**
     * Instantiates a new Poi map overlay.
     *
     * @param theActivity the activity
     * @param defaultMarker the default marker
     * @param mapView the map view
     */
    PoiMapOverlay(
            final ServicePOIMapActivity theActivity,
            final Drawable defaultMarker,
            final MapView mapView) {
        super(defaultMarker, mapView);
        this.activity = theActivity;
    }

    /**
     * 地图锚点被点击
     * Invoked when POI symbol is touched
     *
     * @param index The index
     * @return the result of the superclass handler
     */
    @Override
    protected final boolean onTap(final int index) {
        AppLog.debug(activity.logTag, "兴趣点" + index + "被点击");
        // The index follows the order PoiMarkerTask added markers. Removing failed items keeps it
        // aligned with poiList.
        activity.showSelectedPoi(index, this);
        // The superclass tap handling still runs after the selected POI is shown.
        return super.onTap(index);
    }
}
