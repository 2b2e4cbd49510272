/*
 * Handles map touches for ChooseLocActivity and acts only on a long press. There it hides the tip,
 * marks an address lookup as pending, starts reverse geocoding at the pressed point and moves the
 * marker there.
 */
package cn.com.pelrara.publicinspect.report;

import android.os.Handler;
import android.view.View;

import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 选择地图地址
 * 
 */
final class ChooseLocTouchListener implements MKMapTouchListener {
	final ChooseLocActivity activity;
	final Handler handler;

	ChooseLocTouchListener(ChooseLocActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void onMapDoubleClick(GeoPoint point) {
	}

	@Override
	public final void onMapClick(GeoPoint point) {
	}

	@Override
	public final void onMapLongClick(GeoPoint point) {
		this.activity.tipView.setVisibility(View.INVISIBLE);
		this.activity.showTip = false;
		// Set before the lookup starts, so the confirm button can't return the old address while
		// the new one is still loading.
		this.activity.addressQuerying = true;
		handler.post(new LoadingTextUpdater(this));
		this.activity.point = point;
		this.activity.search.reverseGeocode(point);
		// The old marker is removed and a new one added at the pressed point, then the map is
		// redrawn and panned to that point.
		this.activity.overlay.removeItem(this.activity.marker);
		this.activity.marker = new OverlayItem(point, "", "");
		this.activity.overlay.addItem(this.activity.marker);
		this.activity.mapView.refresh();
		this.activity.mapView.getController().animateTo(point);
	}
}
