// Stand-in for the Baidu search SDK's MKTransitRoutePlan: a transit plan, walking legs (routes)
// alternating with rides (lines): route 0, line 0, route 1, line 1, ..., last route.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRoutePlan {
	private final List<MKRoute> routes;
	private final List<MKLine> lines;
	private final GeoPoint start;
	private final GeoPoint end;

	public MKTransitRoutePlan(List<MKRoute> routes, List<MKLine> lines, GeoPoint start, GeoPoint end) {
		this.routes = new ArrayList<MKRoute>(routes);
		this.lines = new ArrayList<MKLine>(lines);
		this.start = start;
		this.end = end;
	}

	public int getNumRoute() {
		return routes.size();
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}

	public int getNumLines() {
		return lines.size();
	}

	public MKLine getLine(int index) {
		return lines.get(index);
	}

	public GeoPoint getStart() {
		return start;
	}

	public GeoPoint getEnd() {
		return end;
	}

	public int getDistance() {
		int d = 0;
		for (MKRoute r : routes) {
			d += r.getDistance();
		}
		for (MKLine l : lines) {
			d += l.getDistance();
		}
		return d;
	}
}
