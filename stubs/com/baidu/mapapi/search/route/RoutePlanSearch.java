/* Stand-in for the Baidu map SDK (a renderer and a cloud service, not rebuilt here): only what the app calls. */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;

import java.util.Collections;

/**
 * Plans a driving route of one straight step from the start to the end node (no road data here);
 * the answer comes later on the main looper, as the real search answers from its server.
 */
public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		double km = distanceKm(option.from.location.latitude, option.from.location.longitude,
				option.to.location.latitude, option.to.location.longitude);
		DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(new RouteNode(option.from.location),
				String.format("从%s直行%.1f公里到达%s", option.from.location, km, option.to.location));
		final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(
				new DrivingRouteLine(new RouteNode(option.to.location), Collections.singletonList(step))));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	/** A destroyed search answers no more. */
	public void destroy() {
		listener = null;
	}

	/** Great-circle distance. */
	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371.0 * Math.asin(Math.sqrt(a));
	}
}
