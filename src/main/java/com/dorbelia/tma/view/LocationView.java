/*
 * Holds one timestamped latitude/longitude fix and measures flat-earth distances from it; both
 * getDistance methods use the same formula, with R in metres and the result divided by 1000.
 */
package com.dorbelia.tma.view;

import java.util.Date;

public class LocationView {
	private double latitude;
	private double longitude;
	private Date time;

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	// Approximate distance in kilometres (equirectangular projection)
	public double getDistance(double lng2, double lat2) {
		double PI = 3.14159265;
		double R = 6371229;

		double x = (lng2 - longitude) * PI * R * Math.cos(((latitude + lat2) / 2) * PI / 180) / 180;
		double y = (lat2 - latitude) * PI * R / 180;
		return Math.hypot(x, y) / 1000;
	}

	/**
	 * Unlike the instance method, latitude comes before longitude here. Example: two points one
	 * degree of latitude apart give y ≈ 3.14159265 × 6371229 / 180 ≈ 111199 m, returned as about
	 * 111.2 km.
	 */
	public static double getDistance( double lat1,  double lng1, double lat2,  double lng2) {
		double PI = 3.14159265;
		double R = 6371229;

		double x = (lng2 - lng1) * PI * R * Math.cos(((lat1 + lat2) / 2) * PI / 180) / 180;
		double y = (lat2 - lat1) * PI * R / 180;
		return Math.hypot(x, y) / 1000;
	}
}
