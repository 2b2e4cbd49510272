// Stand-in for the Baidu map engine's MapObject: a thing on the map that a tap hit (type, engine
// position, name, offset, id).
package com.baidu.platform.comapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapObject {
	public int type;
	public GeoPoint position;
	public String name = "";
	public int offset;
	public String id;
}
