// Stand-in for the Baidu search SDK's MKDrivingRouteResult: the plans found between two nodes.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKDrivingRouteResult {
	private final MKPlanNode start;
	private final MKPlanNode end;
	private final List<MKRoutePlan> plans;

	public MKDrivingRouteResult(MKPlanNode start, MKPlanNode end, List<MKRoutePlan> plans) {
		this.start = start;
		this.end = end;
		this.plans = new ArrayList<MKRoutePlan>(plans);
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKPlanNode getEnd() {
		return end;
	}

	public int getNumPlan() {
		return plans.size();
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
