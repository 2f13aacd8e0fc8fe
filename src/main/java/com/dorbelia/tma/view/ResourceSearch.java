/*
 * Carries a set of search fields as plain Strings with no validation, parsing or defaults, so
 * every field stays null until its setter is called. It is Serializable and follows bean
 * getter/setter naming, so property names come from the accessors.
 */
package com.dorbelia.tma.view;

import java.io.Serializable;

public class ResourceSearch implements Serializable{
	
	private String vehicleId;
	
	/**
	 * The spelling driverNmne is part of the accessor names, so any bean-based mapping uses this
	 * same spelling.
	 */
	private String driverNmne;
	
	private String docuType;
	
	private String qbType;
	
	/**
	 * Its getter is getGetOrderPlate, so bean-based mapping sees the property as getOrderPlate;
	 * renaming the field or its accessors changes that name.
	 */
	private String getOrderPlate;
	
	private String goodTypeDesc;
	
	private String kmNum;
	
	private String catlogId;
	
	private String deiverPhone;

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getDriverNmne() {
		return driverNmne;
	}

	public void setDriverNmne(String driverNmne) {
		this.driverNmne = driverNmne;
	}

	public String getDocuType() {
		return docuType;
	}

	public void setDocuType(String docuType) {
		this.docuType = docuType;
	}

	public String getQbType() {
		return qbType;
	}

	public void setQbType(String qbType) {
		this.qbType = qbType;
	}

	public void setGetOrderPlate(String getOrderPlate) {
		this.getOrderPlate = getOrderPlate;
	}

	public void setGoodTypeDesc(String goodTypeDesc) {
		this.goodTypeDesc = goodTypeDesc;
	}

	public String getGetOrderPlate() {
		return getOrderPlate;
	}

	public String getGoodTypeDesc() {
		return goodTypeDesc;
	}

	public String getKmNum() {
		return kmNum;
	}

	public void setKmNum(String kmNum) {
		this.kmNum = kmNum;
	}

	public String getCatlogId() {
		return catlogId;
	}

	public void setCatlogId(String catlogId) {
		this.catlogId = catlogId;
	}

	public String getDeiverPhone() {
		return deiverPhone;
	}

	public void setDeiverPhone(String deiverPhone) {
		this.deiverPhone = deiverPhone;
	}

}
