// Stand-in for the Baidu map SDK's PoiOverlay: shows search result POIs as markers (one per POI
// with a point, in order); a tap on one moves the map to it.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;

public class PoiOverlay extends ItemizedOverlay<OverlayItem> {
	protected final Activity mActivity;
	private final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

	public PoiOverlay(Activity activity, MapView mapView) {
		super(null, mapView);
		mActivity = activity;
	}

	public void setData(ArrayList<MKPoiInfo> data) {
		removeAll();
		pois.clear();
		if (data == null) {
			return;
		}
		for (MKPoiInfo info : data) {
			if (info != null && info.pt != null) {
				pois.add(info);
				addItem(new OverlayItem(info.pt, info.name, info.address));
			}
		}
	}

	public MKPoiInfo getPoi(int index) {
		return index >= 0 && index < pois.size() ? pois.get(index) : null;
	}

	@Override
	protected boolean onTap(int index) {
		MKPoiInfo info = getPoi(index);
		if (info == null) {
			return false;
		}
		mMapView.getController().animateTo(info.pt);
		return true;
	}
}
