/*
 * Location callback that stores each fix on SwitchActivity and copies its latitude, longitude,
 * direction and radius into the shared locationData. It then pushes that data into the location
 * overlay and redraws the map.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import com.baidu.location.BDLocation;

final class LocationUpdateListener implements LocationCallback
{

    LocationUpdateListener(SwitchActivity switchactivity)
    {
        activity = switchactivity;
    }

    @Override
    public final void onReceiveLocation(BDLocation bdlocation)
    {
        // The BDLocation is kept on the activity, so code reading activity.location sees the
        // latest fix.
        activity.location = bdlocation;
        activity.locationData.latitude = activity.location.getLatitude();
        activity.locationData.longitude = activity.location.getLongitude();
        activity.locationData.direction = activity.location.getDerect();
        activity.locationData.accuracy = activity.location.getRadius();
        activity.locationOverlay.setData(activity.locationData);
        activity.mapView.refresh();
    }

    final SwitchActivity activity;
}
