/*
 * Stores a longitude/latitude pair as nullable Doubles and computes approximate distances from it;
 * getDistance(PositionPair) checks every coordinate for null before delegating to the primitive
 * overload, which unboxes lng and lat directly.
 */
package com.dorbelia.tma.view;

import java.io.Serializable;

public class PositionPair implements Serializable {

	public boolean hasValidLngLat() {
		return this.lng != null && this.lat != null;
	}

	// The opposite of hasValidLngLat
	public boolean hasInvalidLngLat() {
		return !this.hasValidLngLat();
	}

	public PositionPair() {
	}

	public PositionPair(Double lng, Double lat) {
		this.lng = lng;
		this.lat = lat;
	}

	private Double lng;
	private Double lat;

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	// Approximate distance in kilometres (equirectangular projection)
	public double getDistance(double lng2, double lat2) {
		double PI = 3.14159265;
		double R = 6371229;

		double x = (lng2 - lng) * PI * R * Math.cos(((lat + lat2) / 2) * PI / 180) / 180;
		double y = (lat2 - lat) * PI * R / 180;
		return Math.hypot(x, y) / 1000;
	}

	public Double getDistance(PositionPair ppEnd) {
		Double ppeLng = ppEnd == null ? null : ppEnd.getLng();
		Double ppeLat = ppEnd == null ? null : ppEnd.getLat();
		// Returns null instead of a distance when ppEnd is null or either pair lacks a coordinate.
		return ppEnd == null || ppeLat == null || ppeLng == null || this.lat == null || this.lng == null ? null
				: getDistance(ppeLng, ppeLat);
	}
}
