// Part of the stand-in for the Baidu search SDK (no such class in the SDK): builds the route that
// the stand-in MKSearch answers with, an L-shaped path (north/south first, then east/west) between
// two points, with one step at each turn.
package com.baidu.mapapi.search;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

final class RouteBuilder {
	private RouteBuilder() {
	}

	static MKRoute build(int routeType, GeoPoint from, GeoPoint to, String fromName, String toName) {
		String verb = routeType == MKRoute.ROUTE_TYPE_WALKING ? "步行" : "行驶";
		String start = fromName == null ? "起点" : fromName;
		String end = toName == null ? "终点" : toName;
		GeoPoint corner = new GeoPoint(to.getLatitudeE6(), from.getLongitudeE6());
		int d1 = (int) Math.round(DistanceUtil.getDistance(from, corner));
		int d2 = (int) Math.round(DistanceUtil.getDistance(corner, to));
		List<MKStep> steps = new ArrayList<MKStep>();
		String ns = to.getLatitudeE6() >= from.getLatitudeE6() ? "北" : "南";
		String ew = to.getLongitudeE6() >= from.getLongitudeE6() ? "东" : "西";
		if (d1 > 0) {
			steps.add(new MKStep(from, "从" + start + "出发，向" + ns + verb + d1 + "米"));
			if (d2 > 0) {
				steps.add(new MKStep(corner, "转向" + ew + verb + d2 + "米"));
			}
		} else if (d2 > 0) {
			steps.add(new MKStep(from, "从" + start + "出发，向" + ew + verb + d2 + "米"));
		} else {
			steps.add(new MKStep(from, "从" + start + "出发"));
		}
		steps.add(new MKStep(to, "到达" + end));
		return new MKRoute(routeType, from, to, steps, d1 + d2, "从" + start + verb + "至" + end + "，共" + (d1 + d2) + "米");
	}

	/** Walk to the stop at the start, ride to the stop at the end, walk to the end. */
	static MKTransitRoutePlan buildTransit(GeoPoint from, GeoPoint to, String fromName, String toName) {
		String start = fromName == null ? "起点" : fromName;
		String end = toName == null ? "终点" : toName;
		MKRoute direct = build(MKRoute.ROUTE_TYPE_DRIVING, from, to, fromName, toName);
		List<MKStep> walkOn = new ArrayList<MKStep>();
		walkOn.add(new MKStep(from, "在" + start + "附近车站上车"));
		List<MKStep> walkOff = new ArrayList<MKStep>();
		walkOff.add(new MKStep(to, "下车后到达" + end));
		List<MKRoute> routes = new ArrayList<MKRoute>();
		routes.add(new MKRoute(MKRoute.ROUTE_TYPE_WALKING, from, from, walkOn, 0, "步行至" + start + "附近车站"));
		routes.add(new MKRoute(MKRoute.ROUTE_TYPE_WALKING, to, to, walkOff, 0, "下车后步行至" + end));
		List<MKLine> lines = new ArrayList<MKLine>();
		lines.add(new MKLine("公交", from, to, direct.getDistance(),
				"乘坐公交从" + start + "到" + end + "，约" + direct.getDistance() + "米"));
		return new MKTransitRoutePlan(routes, lines, from, to);
	}
}
