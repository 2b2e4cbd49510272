// Stand-in for the Baidu map SDK's Projection: converts between screen pixels of a MapView and
// geographic points, in spherical mercator at the map's zoom (2^(18 - zoom) mercator metres a pixel).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {
	static final double EARTH_RADIUS = 6378137.0;

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint c = mapView.controller.getCenter();
		double mpp = mapView.controller.mercatorPerPixel();
		double ex = mercX(c) + (x - mapView.getWidth() / 2.0) * mpp;
		double ey = mercY(c) - (y - mapView.getHeight() / 2.0) * mpp;
		return fromMerc(ex, ey);
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint c = mapView.controller.getCenter();
		double mpp = mapView.controller.mercatorPerPixel();
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + (mercX(in) - mercX(c)) / mpp);
		out.y = (int) Math.round(mapView.getHeight() / 2.0 - (mercY(in) - mercY(c)) / mpp);
		return out;
	}

	/** Pixels for a ground distance in metres at the map centre. */
	public float metersToEquatorPixels(float meters) {
		return (float) (meters / mapView.mapSurface.getMetersPerPixel());
	}

	static double mercX(GeoPoint p) {
		return EARTH_RADIUS * Math.toRadians(p.getLongitudeE6() / 1E6);
	}

	static double mercY(GeoPoint p) {
		double lat = Math.max(-85.0, Math.min(85.0, p.getLatitudeE6() / 1E6));
		return EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
	}

	static GeoPoint fromMerc(double x, double y) {
		double lon = Math.toDegrees(x / EARTH_RADIUS);
		double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2);
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}
}
