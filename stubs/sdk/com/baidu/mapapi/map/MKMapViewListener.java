// Stand-in for the Baidu map SDK's MKMapViewListener: map view events (base map POI tapped,
// screenshot ready, animation / load / move finished).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
	void onClickMapPoi(MapPoi poi);

	void onGetCurrentMap(Bitmap bitmap);

	void onMapAnimationFinish();

	void onMapLoadFinish();

	void onMapMoveFinish();
}
