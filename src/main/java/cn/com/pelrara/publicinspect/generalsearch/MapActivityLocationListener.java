/*
 * Feeds each location fix into a MapActivity. On the first fix it creates the location data and
 * registers the compass overlay. Every fix then updates position, direction and accuracy and
 * redraws the map.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.LocationData;

final class MapActivityLocationListener implements LocationCallback {
    final MapActivity activity;

    MapActivityLocationListener(MapActivity mapActivity) {
        activity = mapActivity;
    }

    @Override
    public final void onReceiveLocation(BDLocation bdlocation) {
        activity.location = bdlocation;
        // Creating the data once ties the overlay to a single LocationData, so later fixes change
        // it in place instead of adding another overlay.
        if (activity.locationData == null) {
            activity.locationData = new LocationData();
            activity.compassOverlay.setData(activity.locationData);
            activity.mapView.setLocOverlay(activity.compassOverlay);
            activity.mapView.getOverlays().add(activity.compassOverlay);
        }
        // With the static flag set, the saved city coordinates override the fix position, and "-1"
        // is the fallback when none are saved.
        if (MapActivity.useSavedCenter) {
            activity.locationData.latitude = NumberParser.parseInt(SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_LATITUDE", "-1"), -1);
            activity.locationData.longitude = NumberParser.parseInt(SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_LONGITUDE", "-1"), -1);
        } else {
            activity.locationData.latitude = activity.location.getLatitude();
            activity.locationData.longitude = activity.location.getLongitude();
        }
        activity.locationData.direction = activity.location.getDerect();
        activity.locationData.accuracy = activity.location.getRadius();
        activity.compassOverlay.setData(activity.locationData);
        activity.mapView.refresh();
    }
}
