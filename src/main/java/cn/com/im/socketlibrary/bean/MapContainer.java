/*
 * Wraps a single HashMap so that toString can render it as JSON and getMapContainer can rebuild it
 * through JsonUtil.
 */
package cn.com.im.socketlibrary.bean;

import cn.com.im.basetlibrary.json.JsonUtil;

import java.util.HashMap;

public class MapContainer {
	private HashMap map = null;

	public MapContainer(HashMap map) {
		super();
		this.map = map;
	}
	
	public static MapContainer getMapContainer(String json) {
		return (MapContainer) JsonUtil.getObject(json, MapContainer.class);
	}

	public HashMap getMap() {
		return map;
	}

	public String toString() {
		return JsonUtil.toJson(this);
	}
	
}
