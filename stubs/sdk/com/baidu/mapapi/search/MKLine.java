// Stand-in for the Baidu search SDK's MKLine: a transit (bus) ride of a transit plan.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKLine {
	private final String title;
	private final GeoPoint getOn;
	private final GeoPoint getOff;
	private final int distance;
	private final String tip;

	public MKLine(String title, GeoPoint getOn, GeoPoint getOff, int distance, String tip) {
		this.title = title;
		this.getOn = getOn;
		this.getOff = getOff;
		this.distance = distance;
		this.tip = tip;
	}

	public String getTitle() {
		return title;
	}

	public GeoPoint getGetOnPoint() {
		return getOn;
	}

	public GeoPoint getGetOffPoint() {
		return getOff;
	}

	public int getDistance() {
		return distance;
	}

	public String getTip() {
		return tip;
	}
}
