/*
 * Holds an address string plus an optional PositionPair, filled from JSON by getAddressJSONByStr;
 * getBaiduLatLng turns the pair into a Baidu map LatLng once hasValidLngLat confirms that both
 * coordinates exist.
 */
package com.dorbelia.tma.view;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.dorbelia.tma.util.StringUtils;

import java.io.Serializable;

public class AddressJSON implements Serializable {

	public boolean hasValidLngLat() {
		// True only when lngLat is set and both of its coordinates are non-null.
		return this.lngLat != null && lngLat.hasValidLngLat();
	}

	private String address;
	private PositionPair lngLat;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public PositionPair getLngLat() {
		return lngLat;
	}

	public LatLng getBaiduLatLng() {
		// LatLng takes latitude first while PositionPair is built longitude first, so the order is
		// swapped here.
		return hasValidLngLat() ? new LatLng(lngLat.getLat().doubleValue(), lngLat.getLng().doubleValue()) : null;
	}

	public void setLngLat(PositionPair lngLat) {
		this.lngLat = lngLat;
	}

	public static AddressJSON getAddressJSONByStr(String jsonStr) {
		AddressJSON addrJSON = null;
		// Blank text, text not starting with '{', and any parse exception (swallowed below) all
		// yield null, so callers must check for null.
		if (!StringUtils.strIsBlank(jsonStr) && jsonStr.charAt(0) == '{') {
			try {
				addrJSON = JSON.parseObject(jsonStr, AddressJSON.class);
			} catch (Exception ex) {
			}
		}
		return addrJSON;
	}
}
