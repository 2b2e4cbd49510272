/*
 * Turns the activity's POI list into map markers and then asks the activity to show them, working
 * on the activity's shared poiList and poiOverlay. produceResult adds one OverlayItem per listed
 * item and drops any item whose marker cannot be built. consumeResult receives a result and
 * decides whether showPoiMakers is called.
 */
package cn.com.pelrara.publicinspect.convenienceservice;

import cn.com.pelrara.publicinspect.ResultCallback;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.tencent.mm.sdk.platformtools.Log;

/**
 * 地图标记任务
 * Background task for POI markers
 */
final class PoiMarkerTask implements ResultCallback {
    /**
     * The Activity.
     */
    final ServicePOIMapActivity activity;

    /**
     * Instantiates a new Poi marker task.
     *
     * @param theActivity the activity
     */
    PoiMarkerTask(final ServicePOIMapActivity theActivity) {
        this.activity = theActivity;
    }
    
    @Override
    public final Object produceResult() {
    	if( activity.poiList != null){
    		 // 图标成像
            for (int i = 0; i < activity.poiList.size(); i++) {
                try {
                    OverlayItem poi = new OverlayItem(new GeoPoint((int) ((ServicePOIItem)activity.poiList.get(i)).getLatitude(),
                                   (int) ((ServicePOIItem)activity.poiList.get(i)).getLongitude()), "", "");
                    activity.poiOverlay.addItem(poi);
                } catch (Exception ex) {
                    Log.d("[POIMap]", ex.getMessage());
                    // A failed item is removed from poiList; decrementing i keeps the item that
                    // shifts into slot i from being skipped.
                    activity.poiList.remove(i);
                    i--;
                }
            }
            // The non-null result only signals that a list existed; null means poiList was null.
            return new Object();
    	}
       
        return null;
    }

    @Override
    public final void consumeResult(final Object result) {
        // Markers are shown if a result arrived or the list still holds items.
        if (result != null || (activity.poiList != null && activity.poiList.size() > 0)) {
            activity.showPoiMakers();
        }
    }
}
