// Stand-in for the Baidu search SDK's MKPoiResult: the POIs a search found (one page holding all).
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
	private final ArrayList<MKPoiInfo> pois;

	public MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}

	public int getNumPois() {
		return pois.size();
	}

	public int getCurrentNumPois() {
		return pois.size();
	}
}
