/*
 * Three optional search texts, Serializable so StaffSettleListActivity can hand them to the search
 * screen and get them back under "StaffSearch" before copying each into the request map.
 */
package com.dorbelia.tma.view;

import java.io.Serializable;

/**
 * Criteria of the settlement list search.
 */
public class StaffSearch implements Serializable {
	private String publishId;
	private String driverName;
	private String vehicleId;

	public String getPublishId() {
		return publishId;
	}

	public void setPublishId(String publishId) {
		this.publishId = publishId;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}
}
