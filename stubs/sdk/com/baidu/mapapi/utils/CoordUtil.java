// Stand-in for the Baidu map SDK's CoordUtil: converts between geographic points (microdegrees)
// and the map engine's plane coordinates (spherical mercator metres, y in the latitude slot and x
// in the longitude slot).
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordUtil {
	static final double EARTH_RADIUS = 6378137.0;

	public static GeoPoint toEngine(GeoPoint geo) {
		if (geo == null) {
			return null;
		}
		double lat = Math.max(-85.0, Math.min(85.0, geo.getLatitudeE6() / 1E6));
		double x = EARTH_RADIUS * Math.toRadians(geo.getLongitudeE6() / 1E6);
		double y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
		return new GeoPoint((int) Math.round(y), (int) Math.round(x));
	}

	public static GeoPoint fromEngine(GeoPoint engine) {
		if (engine == null) {
			return null;
		}
		double lon = Math.toDegrees(engine.getLongitudeE6() / EARTH_RADIUS);
		double lat = Math.toDegrees(2 * Math.atan(Math.exp(engine.getLatitudeE6() / EARTH_RADIUS)) - Math.PI / 2);
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}
}
