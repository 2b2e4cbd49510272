// Stand-in for the Baidu map SDK's MKMapStatus: a map status, zoom, rotation, overlooking, and the
// point targetGeo shown at screen point targetScreen (the view centre when null).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKMapStatus {
	public float zoom;
	public int rotate;
	public int overlooking;
	public GeoPoint targetGeo;
	public Point targetScreen;
}
