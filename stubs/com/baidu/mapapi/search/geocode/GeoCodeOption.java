/* Stand-in for the Baidu map SDK (a renderer and a cloud service, not rebuilt here): only what the app calls. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	public GeoCodeOption address(String address) {
		return this;
	}

	public GeoCodeOption city(String city) {
		return this;
	}
}
