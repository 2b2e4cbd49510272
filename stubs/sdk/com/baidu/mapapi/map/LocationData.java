// Stand-in for the Baidu map SDK's LocationData: the position shown by a MyLocationOverlay
// (degrees, accuracy radius in metres, direction in degrees).
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
	public int satellitesNum;
}
