// Stand-in for the Baidu search SDK (not served by any registry): start, pass-by nodes and end of a driving plan.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class DrivingRoutePlanOption {
	PlanNode from;
	PlanNode to;
	List<PlanNode> passBy = new ArrayList<>();

	public DrivingRoutePlanOption from(PlanNode node) {
		from = node;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode node) {
		to = node;
		return this;
	}

	public DrivingRoutePlanOption passBy(List<PlanNode> nodes) {
		passBy = nodes;
		return this;
	}
}
