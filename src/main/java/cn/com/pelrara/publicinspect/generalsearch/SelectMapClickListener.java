/*
 * Map touch listener for SelectMapActivity. A single tap starts a reverse-geocode lookup for the
 * tapped point and moves the center marker there; double and long taps are ignored. The address
 * result arrives later in SelectMapReverseGeocodeListener.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;

import cn.com.pelrara.publicinspect.R;

import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

final class SelectMapClickListener implements MKMapTouchListener
{
	final SelectMapActivity activity;
	final Handler handler;

    SelectMapClickListener(SelectMapActivity activity, Handler h)
    {
    	this.activity=activity;
    	handler=h;
  
    }

    @Override
    public final void onMapClick(GeoPoint geopoint)
    {
        // Marks a lookup in progress. SelectMapReverseGeocodeListener clears the flag when the address
        // arrives.
        activity.locating=true;
        // The posted task's run is empty.
        handler.post(new EmptyTask(this));
        // The tapped point is stored before the lookup starts, so the activity holds it while the
        // result is pending.
        activity.point= geopoint;
        activity.search.reverseGeocode(geopoint);      
        // The old marker is removed before a new one is added, so repeated taps leave a single
        // center marker rather than a trail.
        activity.poiOverlay.removeItem(activity.centerItem);
        activity.centerItem = new OverlayItem(geopoint, "", "");
        activity.centerItem.setMarker(activity.getResources().getDrawable(R.drawable.poiresult));
        activity.poiOverlay.addItem(activity.centerItem);        
        activity.mapView.refresh();
        activity.mapView.getController().animateTo(geopoint);
    }

    @Override
    public final void onMapDoubleClick(GeoPoint geopoint)
    {
    }

    @Override
    public final void onMapLongClick(GeoPoint geopoint)
    {
    }
}
