/*
 * Moves the single MapView of a BaiduMapLayout out of its screen into this activity's full-screen
 * container, and puts it back where it was on destroy. init must be called with the layout before
 * this activity starts, because onCreate reads the static field. The parent, index and layout
 * params are kept so the view returns to the same slot.
 */
package com.dorbelia.tma.wjfd;

import android.os.Bundle;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.dorbelia.tma.wjfd.ui.BaiduMapLayout;

/**
 * Shows the map of a BaiduMapLayout full screen, and gives it back when it closes.
 */
public class FullScreenBaiduMapActivity extends BaseActivity {
	private static BaiduMapLayout bdMContent;
	private MapView mapView;
	private ViewGroup formerParent;
	private int formerIndex;
	private ViewGroup.LayoutParams formerParams;

	public static void init(BaiduMapLayout baiduMapLayout) {
		bdMContent = baiduMapLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_screen_baidu_map);
		mapView = bdMContent.mMapView;
		formerParent = (ViewGroup) mapView.getParent();
		formerIndex = formerParent.indexOfChild(mapView);
		formerParams = mapView.getLayoutParams();
		// A view can have only one parent, so it has to leave the old one before addView places it
		// in the container.
		formerParent.removeView(mapView);
		((ViewGroup) findViewById(R.id.full_screen_baidu_map_container)).addView(mapView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onDestroy() {
		((ViewGroup) mapView.getParent()).removeView(mapView);
		formerParent.addView(mapView, formerIndex, formerParams);
		super.onDestroy();
	}
}
