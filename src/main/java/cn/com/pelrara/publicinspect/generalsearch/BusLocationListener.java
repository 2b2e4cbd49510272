/*
 * Feeds each location fix into a BusMapActivity. It stores the fix, and on the first fix it
 * creates the location data and attaches the compass overlay. Coordinates come from the saved city
 * preferences or from the fix itself. The pending route search is triggered once, when both the
 * destination and the start coordinates are positive.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.LocationData;

final class BusLocationListener implements LocationCallback {
    final BusMapActivity activity;

    BusLocationListener(BusMapActivity busmapactivity) {
        activity = busmapactivity;
    }

	@Override
	public final void onReceiveLocation(BDLocation bdlocation) {
        activity.location = bdlocation;

        // Only the first fix creates the LocationData; later fixes change the same object, so the
        // overlay is added to the map just once.
        if (activity.locationData == null) {
            activity.locationData = new LocationData();
            activity.compassOverlay.setData(activity.locationData);
            activity.mapView.setLocOverlay(activity.compassOverlay);
            activity.mapView.getOverlays().add(activity.compassOverlay);
        }

        // When the static flag on MapActivity is set, the saved city coordinates replace the fix.
        // With "-1" as the fallback, a missing value leaves latitude negative, so the search below
        // does not fire.
        if (MapActivity.useSavedCenter) {
            activity.locationData.latitude = NumberParser.parseInt(SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_LATITUDE", "-1"), -1);
            activity.locationData.longitude = NumberParser.parseInt(SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_LONGITUDE", "-1"), -1);
        } else {
            activity.locationData.latitude = activity.location.getLatitude();
            activity.locationData.longitude = activity.location.getLongitude();
        }

        // searchDone keeps later fixes from clicking the search button again. All four coordinates
        // must be positive, so a zero end point also blocks the search.
        if ((activity.endLat > 0) && (activity.endLon > 0) && (!activity.searchDone) && (activity.locationData.latitude > 0.0D) && (activity.locationData.longitude > 0.0D)) {
            activity.searchButton.performClick();
            activity.searchDone = true;
        }

        // Direction and accuracy always come from the fix, even when saved coordinates were used.
        activity.locationData.direction = activity.location.getDerect();
        activity.locationData.accuracy = activity.location.getRadius();
        activity.compassOverlay.setData(activity.locationData);
        activity.mapView.refresh();
    }
}
