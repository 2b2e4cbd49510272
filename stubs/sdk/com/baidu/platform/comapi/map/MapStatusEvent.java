// Stand-in for the Baidu map engine's MapStatusEvent: tells that the map's status (centre, zoom,
// rotation) changed.
package com.baidu.platform.comapi.map;

public class MapStatusEvent {
	public final float zoom;

	public MapStatusEvent(float zoom) {
		this.zoom = zoom;
	}
}
