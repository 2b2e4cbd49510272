// Stand-in for the Baidu map SDK's MapPoi: a base map POI that was tapped.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapPoi {
	public GeoPoint geoPt;
	public String strText;
	public int offset;
}
