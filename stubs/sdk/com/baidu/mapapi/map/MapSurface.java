// Part of the stand-in for the Baidu map SDK (the map view's drawing surface): the ground scale at
// the map centre.
package com.baidu.mapapi.map;

final class MapSurface {
	private final MapView mapView;

	MapSurface(MapView mapView) {
		this.mapView = mapView;
	}

	/** Ground metres one pixel spans at the centre's latitude. */
	double getMetersPerPixel() {
		double lat = mapView.controller.getCenter().getLatitudeE6() / 1E6;
		return mapView.controller.mercatorPerPixel() * Math.cos(Math.toRadians(lat));
	}
}
