/* Stand-in for the Baidu map SDK (a renderer and a cloud service, not rebuilt here): only what the app calls. */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
	/**
	 * The argument is ignored here, while the real factory builds a bitmap from it.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor();
	}
}
