/*
 * Handles a single map tap: it flags a pending tap, starts reverse geocoding of the point and
 * moves the single tap marker there; long and double clicks are ignored.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;

import cn.com.pelrara.publicinspect.R;

import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

final class MapClickListener implements MKMapTouchListener{

    MapClickListener(NearBySearchActivity a, Handler h){
        this.activity = a;
        this.handler = h;
    }

    final NearBySearchActivity activity;

    final Handler handler;

    @Override
    public final void onMapLongClick(GeoPoint point) {

    }

    @Override
    public final void onMapDoubleClick(GeoPoint point) {

    }

    /**
     * 地图单击事件
     */
    @Override
    public final void onMapClick(GeoPoint point)
    {
        // The flag is raised before reverseGeocode, so its result, which ReverseGeocodeListener
        // handles by clearing the flag, cannot arrive before the flag is set.
        activity.pendingTap = true;
        handler.post(new MapClickNoopRunnable(this));
        activity.tapPoint = point;
        activity.search.reverseGeocode(point);

        // The old marker is removed before the new one is added, keeping one tap marker in
        // pointOverlay.
        activity.pointOverlay.removeItem(activity.tapItem);
        activity.tapItem = new OverlayItem(point, "", "");
        activity.tapItem.setMarker(activity.getResources().getDrawable(R.drawable.poiresult));
        activity.pointOverlay.addItem(activity.tapItem);
        activity.mapView.refresh();
        activity.mapView.getController().animateTo(point);
    }
}
