/* Stand-in for the Baidu map SDK (a renderer and a cloud service, not rebuilt here): only what the app calls. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/** A route as markers: one at each step's entrance and one at the terminal. */
public class DrivingRouteOverlay extends OverlayManager {
	private DrivingRouteLine routeLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	/**
	 * Markers only, while the real overlay also draws the route as lines.
	 */
	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
			options.add(new MarkerOptions().position(step.getEntrace().getLocation()));
		}
		options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation()));
		return options;
	}
}
