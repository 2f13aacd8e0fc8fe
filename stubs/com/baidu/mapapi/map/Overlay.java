/* Stand-in for the Baidu map SDK (a renderer and a cloud service, not rebuilt here): only what the app calls. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Overlay {
	LatLng position;

	Overlay(LatLng position) {
		this.position = position;
	}
}
