/* Stand-in for the Baidu location SDK (a device and a cloud service, not rebuilt here): only what the app calls. */
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private double latitude;
	private double longitude;
	private int locType = TypeGpsLocation;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	/**
	 * These getters give fixed values here, while a real fix fills them in.
	 */
	public float getSpeed() {
		return 0f;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public float getDirection() {
		return 0f;
	}

	public String getAddrStr() {
		return null;
	}

	public int getOperators() {
		return 0;
	}
}
