// Stand-in for the Baidu search SDK's MKRoute: a walking or driving leg, a polyline with steps.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKRoute {
	public static final int ROUTE_TYPE_DRIVING = 1;
	public static final int ROUTE_TYPE_WALKING = 2;

	private final int routeType;
	private final GeoPoint start;
	private final GeoPoint end;
	private final List<MKStep> steps;
	private final int distance;
	private final String tip;

	public MKRoute(int routeType, GeoPoint start, GeoPoint end, List<MKStep> steps, int distance, String tip) {
		this.routeType = routeType;
		this.start = start;
		this.end = end;
		this.steps = new ArrayList<MKStep>(steps);
		this.distance = distance;
		this.tip = tip;
	}

	public int getRouteType() {
		return routeType;
	}

	public GeoPoint getStart() {
		return start;
	}

	public GeoPoint getEnd() {
		return end;
	}

	public int getNumSteps() {
		return steps.size();
	}

	public MKStep getStep(int index) {
		return steps.get(index);
	}

	/** The route's points in order: the points of its steps. */
	public ArrayList<GeoPoint> getArrayPoints() {
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		for (MKStep s : steps) {
			points.add(s.getPoint());
		}
		return points;
	}

	public int getDistance() {
		return distance;
	}

	public String getTip() {
		return tip;
	}
}
