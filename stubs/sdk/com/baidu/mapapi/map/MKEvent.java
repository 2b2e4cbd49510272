// Stand-in for the Baidu map SDK's MKEvent: an engine event, its type and state.
package com.baidu.mapapi.map;

public class MKEvent {
	public int type;
	public int state;

	public MKEvent(int type, int state) {
		this.type = type;
		this.state = state;
	}
}
