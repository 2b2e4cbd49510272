// Stand-in for the Baidu search SDK's MKTransitRouteResult: the plans found between two nodes.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRouteResult {
	private final MKPlanNode start;
	private final MKPlanNode end;
	private final List<MKTransitRoutePlan> plans;

	public MKTransitRouteResult(MKPlanNode start, MKPlanNode end, List<MKTransitRoutePlan> plans) {
		this.start = start;
		this.end = end;
		this.plans = new ArrayList<MKTransitRoutePlan>(plans);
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

	public MKTransitRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
