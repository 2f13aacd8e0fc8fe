/* Stand-in for the Baidu map SDK (a renderer and a cloud service, not rebuilt here): only what the app calls. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {
	private LatLng position;

	/**
	 * Only the position is kept here; text, colours and size are dropped.
	 */
	public TextOptions bgColor(int color) {
		return this;
	}

	public TextOptions fontSize(int size) {
		return this;
	}

	public TextOptions fontColor(int color) {
		return this;
	}

	public TextOptions text(String text) {
		return this;
	}

	public TextOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public TextOptions zIndex(int zIndex) {
		return this;
	}

	@Override
	Overlay getOverlay() {
		return new Overlay(position);
	}
}
