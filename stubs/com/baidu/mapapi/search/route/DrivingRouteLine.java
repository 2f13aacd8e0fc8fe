/* Stand-in for the Baidu map SDK (a renderer and a cloud service, not rebuilt here): only what the app calls. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	DrivingRouteLine(RouteNode terminal, List<DrivingStep> steps) {
		super(terminal, steps);
	}

	public static class DrivingStep {
		private final RouteNode entrance;
		private final String instructions;

		DrivingStep(RouteNode entrance, String instructions) {
			this.entrance = entrance;
			this.instructions = instructions;
		}

		public RouteNode getEntrace() {
			return entrance;
		}

		public String getInstructions() {
			return instructions;
		}
	}
}
