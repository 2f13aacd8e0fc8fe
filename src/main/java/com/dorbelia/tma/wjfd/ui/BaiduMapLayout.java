/*
 * Shows a Baidu map with a driving route between a start and an end point, plus markers for a
 * driver's reported positions. The constructor stores either a coordinate or an address text for
 * each end. createView must be called next: it binds the MapView, then either plans the route
 * directly or geocodes the address texts first. Geocoding, route and HTTP callbacks post codes to
 * mHandler, which runs the follow-up step. isRouted, driverMarker, startLoc and endLoc are shared
 * by the routing, marker and clearing paths. Progress and error text are shown through
 * sendSetHintMsg.
 */
package com.dorbelia.tma.wjfd.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dorbelia.tma.util.DateTimeUtil;
import com.dorbelia.tma.util.DewellHttpResponseHandler;
import com.dorbelia.tma.util.DewellRequestParams;
import com.dorbelia.tma.util.RestClient;
import com.dorbelia.tma.util.StringUtils;
import com.dorbelia.tma.view.LocationView;
import com.dorbelia.tma.view.Result;
import com.dorbelia.tma.wjfd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for map clicks, marker clicks and route plan results, so every search
 * and map callback lands in the methods below.
 */
@SuppressLint("InflateParams")
public class BaiduMapLayout implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener,
		BaiduMap.OnMarkerClickListener {

	/**
	 * Route types select a terminal label in setNodeText as TERMINAL_NAME_ARR[routeType - 1]; for
	 * example SEND_GOODS_ROUTE (3) picks index 2.
	 */
	public static final int GET_ORDER_ROUTE = 1;
	public static final int GET_GOODS_ROUTE = 2;
	public static final int SEND_GOODS_ROUTE = 3;

	/**
	 * Message codes handled by mHandler; the values only need to differ from each other.
	 */
	private static final int START_GEO = 12856;
	private static final int END_GEO = 12953;
	private static final int ROUTE_PLAN = 12321;
	private static final int CLEAR_MAP = 12211;
	private static final int ADD_MARKERS = 12521;
	private static final int SET_HINT = 13021;

	/**
	 * Indices into iconArr, passed as iconType to addMarker(int, LatLng, boolean).
	 */
	private static final int GREEN_ICON = 0;
	private static final int START_ICON = 1;
	private static final int END_ICON = 2;

	/**
	 * Static, so the three descriptors are built once at class load and shared by every instance.
	 */
	private static BitmapDescriptor iconArr[] = new BitmapDescriptor[3];
	static {
		iconArr[GREEN_ICON]  = BitmapDescriptorFactory.fromResource(R.drawable.current_order_loc_icon);
		iconArr[START_ICON] = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		iconArr[END_ICON] = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
	}


	private static String TERMINAL_NAME_ARR[] = { "取单地", "装货地", "目的地" };

	private TextView dtTextView;
	private RelativeLayout dtLayout;
	/**
	 * Set by initExtraView once dtLayout and dtTextView have been inflated, so they are inflated
	 * only once.
	 */
	private boolean isReady;

	private List<LocationView> lvList;
	private LayoutInflater inflater;
	private Activity pActivity;

	private Button mBtnPre = null;
	private Button mBtnNext = null;
	/**
	 * Index of the route step shown by nodeClick; -1 means no step is selected yet, and a new
	 * route resets it to -1.
	 */
	private int nodeIndex = -1;
	private TextView popupText = null;
	private RouteLine<DrivingRouteLine.DrivingStep> route = null;
	public MapView mMapView = null;
	private BaiduMap mBaidumap = null;
	private RoutePlanSearch mSearch = null;
	/**
	 * A single reused marker for the driver, moved rather than re-added. Set back to null whenever
	 * the map is cleared.
	 */
	private Marker driverMarker;
	private PlanNode stNode;
	private PlanNode enNode;
	private LatLng startLoc;
	private LatLng endLoc;
	private String startLocStr;
	private String endLocStr;

	private TextView mapHintTextView;
	private RelativeLayout baiduMapHintLayout;
	private ProgressBar bdMapProgressBar;

	private Integer conDriverId;
	private Integer driverId;
	private String driverName;

	/**
	 * True once a route overlay is on the map; clearBaiduMap does nothing while this is false.
	 */
	private boolean isRouted = false;
	/**
	 * Set on the first driver position request and never reset, so addMarkers fetches positions at
	 * most once per instance.
	 */
	private boolean driverPosIsGetted = false;
	/**
	 * Marks a geocode request in flight, so geoStartEnd does not post a second one for the same
	 * end.
	 */
	private boolean isDoingStartGeo = false;
	private boolean isDoingEndGeo = false;
	/**
	 * 0 means no terminal label is drawn on a routed map.
	 */
	private int routeType = 0;
	
	/**
	 * Time in milliseconds of the last route search that was started; drivingSearch uses it for a
	 * 10 second throttle.
	 */
	private long lastRouteTime = 0;


	/**
	 * For each end only one form is kept: the coordinate if given, otherwise the address text. A
	 * null routeType becomes 0.
	 */
	public BaiduMapLayout(Activity pActivity, LatLng startLoc, LatLng endLoc,
			String startLocStr, String endLocStr, Integer conDriverId,
			String driverName, Integer routeType) {
		this.pActivity = pActivity;
		this.inflater = LayoutInflater.from(pActivity);
		if (startLoc != null) {
			this.startLoc = startLoc;
		} else {
			this.startLocStr = startLocStr;
		}
		if (endLoc != null) {
			this.endLoc = endLoc;
		} else {
			this.endLocStr = endLocStr;
		}
		this.conDriverId = conDriverId;
		this.driverName = driverName;
		this.routeType = (routeType != null) ? routeType : 0;
	}

	/**
	 * Inflates the map layout, wires the listeners, then starts routing or geocoding depending on
	 * what the constructor stored. Must run before any other routing call, because it sets
	 * mBaidumap and the hint views.
	 */
	public View createView(ViewGroup container) {
		View view = inflater.inflate(R.layout.activity_baidu_map, container,
				false);

		// 直线导航路径
		mMapView = (MapView) (view.findViewById(R.id.baidu_map_View));
		mBaidumap = mMapView.getMap();
		mBaidumap.setOnMapClickListener(this);
		mBaidumap.setOnMarkerClickListener(this);

		mBtnPre = (Button) view.findViewById(R.id.pre);
		mBtnNext = (Button) view.findViewById(R.id.next);
		mapHintTextView = (TextView) view.findViewById(R.id.baidu_map_hint);
		baiduMapHintLayout = (RelativeLayout) view
				.findViewById(R.id.baidu_map_hint_layout);
		bdMapProgressBar = (ProgressBar) view
				.findViewById(R.id.baidu_map_progress_bar);

		View.OnClickListener nodeListener = new View.OnClickListener() {
			public void onClick(View v) {
				nodeClick(v);
			}
		};
		mBtnPre.setOnClickListener(nodeListener);
		mBtnNext.setOnClickListener(nodeListener);
		mBtnPre.setVisibility(View.INVISIBLE);
		mBtnNext.setVisibility(View.INVISIBLE);
		
		{
			// Coordinates weigh 3 for start and 2 for end, so 5 means both are known and routing
			// can start at once. Otherwise start text adds 3 and end text adds 4. Examples: start
			// coordinate plus end text gives 3 + 4 = 7; start text plus end coordinate gives 3 + 2
			// = 5; both texts give 3 + 4 = 7. Each of these geocodes.
			int infoType = 
			(startLoc != null ? 0x03 : 0) +
			(endLoc != null ? 0x02 : 0);
			
			if (infoType == 0x05) {
				sendHandlerMsg(ROUTE_PLAN);
			} else {
				infoType +=
				(StringUtils.strIsNotBlank(startLocStr) ? 0x03 : 0) +
				(StringUtils.strIsNotBlank(endLocStr) ? 0x04 : 0);
				// A single known end scores 2, 3 or 4, which does not pass this test, so nothing
				// is planned until more data arrives.
				if (infoType > 0x04 && infoType != 0x06) {
					geoStartEnd();
				}
			}
		}

		// Starts loading the driver's position history; markers are drawn later, when the HTTP
		// response arrives.
		addMarkers(conDriverId);
		return view;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CLEAR_MAP:
				Log.i("BaiduMapLog", "handle Message: msg: " + msg
						+ "clear map");
				clearBaiduMap();
				break;
			case START_GEO:
				doStartGeo();
				break;
			case END_GEO:
				doEndGeo();
				break;
			case ADD_MARKERS:
				Log.i("BaiduMapLog", "handle Message: msg: " + msg
						+ "add markers");
				doAddMarkers();
				break;
			case ROUTE_PLAN:
				Log.i("BaiduMapLog", "handle Message: msg: " + msg
						+ "driving search");
				drivingSearch();
				break;
			case SET_HINT:
				Bundle b;
				if ((b = msg.getData()) != null) {
					setHint(b);
				}
				break;
			}
		}
	};

	/**
	 * Removes every overlay, including the driver marker, but only after a route has been drawn.
	 * driverMarker is nulled so the next addMarker call adds a fresh marker.
	 */
	private void clearBaiduMap() {
		if (isRouted && mBaidumap != null) {
			mBaidumap.clear();
			driverMarker = null;
			isRouted = false;
		}
	}
	
	private void initExtraView() {
		if (!isReady) {
			dtLayout = (RelativeLayout) inflater.inflate(
					R.layout.driver_loc_time, null);
			dtTextView = (TextView) dtLayout
					.findViewById(R.id.driver_loc_time_text_view);
			isReady = true;

		}
	}
	
	@Override
	public boolean onMarkerClick(final Marker marker) {
		Bundle bundle = marker.getExtraInfo();
		if (bundle!= null) {
			String time = bundle.getString("locTime");
			if (!StringUtils.strIsBlank(time)) {
				BitmapDescriptor bd = BitmapDescriptorFactory.fromView(getPopupTextView(time));
				InfoWindow mInfoWindow = new InfoWindow(bd, marker.getPosition(), -20, new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						mBaidumap.hideInfoWindow();
					}
				});
				mBaidumap.showInfoWindow(mInfoWindow);
			}
		}
		return true;
	}
	
	private TextView getPopupTextView(String time) {
		TextView textView = new TextView(pActivity);
		textView.setTextColor(Color.rgb(255, 255, 255));
		textView.setBackgroundResource(R.drawable.location_tips);
		textView.setPadding(30, 20, 30, 50);
		textView.setText(driverName + "\n" + time);
		return textView;
	}

	/**
	 * Replaces the stored ends. A coordinate wins over text. When either end needs geocoding, the
	 * route is planned from the geocode callbacks; otherwise it is planned directly.
	 */
	public void routePlan(LatLng startLoc, LatLng endLoc, String startLocStr,
			String endLocStr, int routeType, boolean addStartMarker) {
		this.routeType = routeType;
		boolean hasUpd = false;
		boolean needGeo = false;
		
		if (startLoc != null) {
			this.startLoc = startLoc;
			this.startLocStr = null;
			stNode = PlanNode.withLocation(this.startLoc);
			hasUpd = true;
		} else if (StringUtils.strIsBlank(startLocStr)) {
			// A missing start, with neither coordinate nor text, shows an error hint and returns
			// before the end is looked at, so the end fields stay unchanged.
			sendSetHintMsg("获取地址" + startLocStr + "定位失败。", -1);
			return;
		}else {
			this.startLoc = null;
			this.startLocStr = startLocStr;
			needGeo = true;
		}

		if (endLoc != null) {
			this.endLoc = endLoc;
			this.endLocStr = null;
			enNode = PlanNode.withLocation(this.endLoc);
			hasUpd = true;
		} else if (StringUtils.strIsBlank(endLocStr)){
			sendSetHintMsg("获取地址" + endLocStr + "定位失败。", -1);
			return;
		} else {
			this.endLoc = null;
			this.endLocStr = endLocStr;
			needGeo = true;
		}
		
		// Clearing first removes the old route before the geocoded one is drawn.
		if (needGeo) {
			clearBaiduMap();
			geoStartEnd();
		}
		
		if (!needGeo && hasUpd) {
			drivingSearch();
		}
		
		// Places or moves the shared driver marker at the start. This does nothing when the start
		// is still waiting for geocoding and startLoc is null.
		if (addStartMarker) {
			addMarker(GREEN_ICON, this.startLoc, true);
		}
	}
	
	/**
	 * x is the longitude and y the latitude. Only fills a missing start and marks it; it does not
	 * start route planning.
	 */
	public void driverPosUpd(double x, double y) {
		if (startLoc == null) {
			startLoc = new LatLng(y, x);
			stNode = PlanNode.withLocation(this.startLoc);
			addMarker(GREEN_ICON, this.startLoc, true);
		}
	}

	/**
	 * Queues the step on mHandler instead of running it, so it runs after the current callback
	 * returns.
	 */
	private void sendHandlerMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		mHandler.sendMessage(msg);
	}

	/**
	 * Needs both coordinates. It replaces any previous RoutePlanSearch with a new one that reports
	 * to this object.
	 */
	private void drivingSearch() {
		long nowMillis = System.currentTimeMillis();
		// Calls within 10 s of the last started search are ignored. Example: a search at t = 0 ms
		// blocks a call at t = 9000 ms, and a call at t = 10001 ms runs.
		if (startLoc != null && endLoc != null && (nowMillis - lastRouteTime) > 10 * 1000) {
			sendSetHintMsg("规划路径...", 0);
			Log.i("BaiduMapLog", "drivingSearch: start: " + "valid");
			clearBaiduMap();
			if (mSearch != null) {
				mSearch.destroy();
			}
			mSearch = RoutePlanSearch.newInstance();
			mSearch.setOnGetRoutePlanResultListener(this);
			this.stNode = PlanNode.withLocation(startLoc);
			this.enNode = PlanNode.withLocation(endLoc);

			mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));

			lastRouteTime = nowMillis;
		}
	}

	/**
	 * Steps through the route's driving steps with the pre and next buttons, centering the map on
	 * each step's entrance and showing its instructions in an info window.
	 */
	public void nodeClick(View v) {
		if (route == null || route.getAllStep() == null) {
			return;
		}
		if (nodeIndex == -1 && v.getId() == R.id.pre) {
			return;
		}
		// 设置节点索引
		if (v.getId() == R.id.next) {
			// With 3 steps, next moves the index -1 → 0 → 1 → 2 and then stops; pre stops at 0, so
			// the first step stays selected.
			if (nodeIndex < route.getAllStep().size() - 1) {
				nodeIndex++;
			} else {
				return;
			}
		} else if (v.getId() == R.id.pre) {
			if (nodeIndex > 0) {
				nodeIndex--;
			} else {
				return;
			}
		}
		DrivingRouteLine.DrivingStep step = route.getAllStep().get(nodeIndex);
		LatLng nodeLocation = step.getEntrace().getLocation();
		String nodeTitle = step.getInstructions();

		if (nodeLocation == null || nodeTitle == null) {
			return;
		}
		// 移动节点至中心
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));

		popupText = new TextView(pActivity);
		popupText.setBackgroundResource(R.drawable.location_tips);
		popupText.setTextColor(Color.parseColor("#FFFFFF"));
		popupText.setText(nodeTitle);
		popupText.setPadding(30, 20, 30, 50);

		popupText.setMaxWidth(400);
		popupText.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		mBaidumap.showInfoWindow(new InfoWindow(popupText, nodeLocation, 0));
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		Log.i("BaiduMapLog", "drivingSearchListener: start");
		if (result != null
				&& (result.error == SearchResult.ERRORNO.NO_ERROR || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)) {
			// An ambiguous address is handled as a failure here, with no choice of address
			// offered.
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				sendSetHintMsg("规划路径失败。", -1);
				showStartEndPoint();
				return;
			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				Log.i("BaiduMapLog", "drivingSearchListener: NO_ERROR");
				nodeIndex = -1;
				mBtnPre.setVisibility(View.VISIBLE);
				mBtnNext.setVisibility(View.VISIBLE);
				DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaidumap);
				mBaidumap.setOnMarkerClickListener(this);
				sendSetHintMsg("加载规划数据...", 0);
				if (result.getRouteLines() != null) {
					Log.i("BaiduMapLog",
							"drivingSearchListener: RouteLines: "
									+ result.getRouteLines().size());
					// route is set here, so nodeClick steps through the route that was drawn.
					for (DrivingRouteLine dr : result.getRouteLines()) {
						if (dr != null) {
							route = dr;
							overlay.setData(dr);
							overlay.addToMap();
							overlay.zoomToSpan();
							if (routeType != 0) {
								setNodeText(dr.getTerminal().getLocation());
							}
							isRouted = true;
							sendSetHintMsg("", 1);
							Log.i("BaiduMapLog",
									"drivingSearchListener: RouteLines: add done");
							return;
						}
					}
				}
				sendSetHintMsg("规划路径失败。", -1);
				showStartEndPoint();
			}
		} else {
			sendSetHintMsg("规划路径失败。", -1);
			showStartEndPoint();
		}
	}

	/**
	 * Adds a red text label for the route type near the terminal point.
	 */
	private void setNodeText(LatLng pos) {
		if (pos != null) {
			// Moves the label 2.0E-5 degrees of latitude south of the terminal, so it sits just
			// below the point rather than on it.
			LatLng nPos = new LatLng(pos.latitude - 2.0E-5D, pos.longitude);
			if (mBaidumap != null) {
				OverlayOptions option = new TextOptions()
						.bgColor(0xFFFF0000)
						.fontSize(20)
						.fontColor(0xFFFFFFFF)
						.text(" "
								+ TERMINAL_NAME_ARR[(routeType != 0) ? (routeType - 1)
										: 0] + " ").position(nPos).zIndex(1000);
				mBaidumap.addOverlay(option);
			}
		}
	}
	
	/**
	 * Used when routing fails: it marks whichever ends are known, and hides the hint bar only when
	 * both are known.
	 */
	private void showStartEndPoint() {
		if (startLoc != null) {
			// If a driver marker exists, it is moved to the start and given the start icon;
			// otherwise a separate start marker is added.
			addMarker(START_ICON, startLoc,  !(driverMarker == null));
			if (endLoc != null) {
				sendSetHintMsg("", 1);
			}
		}
		if (endLoc != null) {
			addMarker(END_ICON, endLoc,  false);
			if (startLoc != null) {
				sendSetHintMsg("", 1);
			}
		}
	}

	/**
	 * Queues a geocode step for each end that has address text and is not already being geocoded.
	 */
	private void geoStartEnd() {
		Log.i("BaiduMapLog", "geoStartEnd: start");
		if (StringUtils.strIsNotBlank(startLocStr) && !isDoingStartGeo)
			sendHandlerMsg(START_GEO);
		if (StringUtils.strIsNotBlank(endLocStr) && !isDoingEndGeo)
			sendHandlerMsg(END_GEO);
	}

	/**
	 * Geocodes startLocStr. On success it stores startLoc and queues ROUTE_PLAN; on failure it
	 * shows a hint. Either way the in-flight flag is cleared.
	 */
	private void doStartGeo() {
		// 创建地理编码检索实例
		GeoCoder startNodeSc = GeoCoder.newInstance();
		isDoingStartGeo = true;
		// 设置地理编码检索监听者
		startNodeSc.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
				Log.i("BaiduMapLog", "geoStartEnd: startLocStart");
				if (result != null
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
					startLoc = result.getLocation();
					Log.i("BaiduMapLog", "geoStartEnd: startLocStart success");
					sendHandlerMsg(ROUTE_PLAN);
					isDoingStartGeo = false;
				} else {
					sendSetHintMsg("获取地址[" + startLocStr + "]定位失败", -1);
					Log.i("BaiduMapLog", "geoStartEnd: startLocStart failed");
					isDoingStartGeo = false;
				}
				// Each GeoCoder serves one request and is destroyed in its own callback.
				startNodeSc.destroy();
			}

			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			}
		});
		startNodeSc.geocode(new GeoCodeOption().address(startLocStr).city("中国"));
	}

	/**
	 * Same flow as doStartGeo for the end address; on success it sets endLoc and queues
	 * ROUTE_PLAN.
	 */
	private void doEndGeo() {
		// 创建地理编码检索实例
		GeoCoder endNodeSc = GeoCoder.newInstance();
		isDoingEndGeo = true;
		// 设置地理编码检索监听者
		endNodeSc.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
				Log.i("BaiduMapLog", "geoStartEnd: startLocEnd");
				if (result != null
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
					Log.i("BaiduMapLog", "geoStartEnd: startLocEnd success");
					endLoc = result.getLocation();
					sendHandlerMsg(ROUTE_PLAN);
					isDoingEndGeo = false;
				} else {
					Log.i("BaiduMapLog", "geoStartEnd: startLocEnd failed");
					sendSetHintMsg("获取地址[" + endLocStr + "]定位失败", -1);
					isDoingEndGeo = false;
				}
				endNodeSc.destroy();
			}

			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
			}
		});
		endNodeSc.geocode(new GeoCodeOption().address(endLocStr).city("中国"));
	}

	@Override
	public void onMapClick(LatLng point) {
		mBaidumap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	/**
	 * Requests the driver's stored positions. It is skipped for a null id, for the same id as
	 * before, or once any request has been made.
	 */
	public void addMarkers(Integer driverId) {
		// driverPosIsGetted is set before the request returns, so a later call with another id is
		// also skipped.
		if (driverId != null && !driverId.equals(this.driverId) && !driverPosIsGetted) {
			driverPosIsGetted = true;
			this.driverId = driverId;
			DewellRequestParams drp = new DewellRequestParams();
			drp.put("driverId", this.driverId);
			RestClient.driverClientPost("driver_position.list", drp,
					new DewellHttpResponseHandler() {

						public void onSuccess(Result result) {
							Log.i("BaiduMapLog", "addMarkers: get data done.");
							// Parses the JSON payload into LocationView items. An empty or null
							// list keeps the previous lvList and adds no markers.
							List<LocationView> lvList = JSON.parseArray(
									result.getData(), LocationView.class);
							if (lvList != null && !lvList.isEmpty()) {
								BaiduMapLayout.this.lvList = lvList;
								sendHandlerMsg(ADD_MARKERS);
							}
						}

						@Override
						public void onFailure(int statusCode, String message,
								String data) {

						}
					});
		}
	}

	/**
	 * Runs on the handler thread and adds one marker per loaded position.
	 */
	private void doAddMarkers() {
		Log.i("BaiduMapLog", "doAddMarkers: start. ");
		if (lvList != null && !lvList.isEmpty()) {
			Log.i("BaiduMapLog", "doAddMarkers: list size: " + lvList.size());
			for (LocationView lv : lvList) {
				addMarker(lv);
			}
			Log.i("BaiduMapLog", "doAddMarkers: addtoMap done");
		}
	}

	/**
	 * Skips positions with no time, because the time is what the marker popup shows.
	 */
	private void addMarker(LocationView locV) {
		if (locV != null && locV.getTime() != null) {
			if (!isReady) {
				initExtraView();
			}
			LatLng point = new LatLng(locV.getLatitude(), locV.getLongitude());
			// Formats the time to minutes and stores it under "locTime", the key that
			// onMarkerClick reads.
			dtTextView.setText(DateTimeUtil.formatMinute(locV.getTime()));
			Bundle bundle = new Bundle();
			bundle.putString("locTime", DateTimeUtil.formatMinute(locV.getTime()));

			OverlayOptions option = new MarkerOptions().position(point)
					.icon(iconArr[GREEN_ICON]).zIndex(2000);

			Marker marker = (Marker) mBaidumap.addOverlay(option);
			marker.setExtraInfo(bundle);
		}
	}

	/**
	 * A driver marker is created once and then moved and re-iconed; every other call adds a new,
	 * independent marker.
	 */
	private void addMarker(int iconType,  LatLng p, boolean isDriverMarker) {
		if (mBaidumap != null && p != null) {
			OverlayOptions option = new MarkerOptions()
					.position(p)
					.icon(iconArr[iconType]);
			if (isDriverMarker) {
				if (driverMarker == null) {
					driverMarker = (Marker) mBaidumap.addOverlay(option);
				} else {
					driverMarker.setPosition(p);
					driverMarker.setIcon(iconArr[iconType]);
				}
			} else {
				mBaidumap.addOverlay(option);
			}
		}
	}

	/**
	 * Collects marker options for OverlayManager to add to the map, and shows the same
	 * driver-and-time popup when one of its markers is clicked.
	 */
	class MarkerOverlayManager extends OverlayManager {

		List<OverlayOptions> moList = new ArrayList<OverlayOptions>();

		public MarkerOverlayManager(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Reads "locTime" from the marker's extra bundle and shows it under the driver name.
		 */
		public boolean onMarkerClick(final Marker marker) {
			String time = marker.getExtraInfo().getString("locTime");
			BitmapDescriptor bd = BitmapDescriptorFactory.fromView(getPopupTextView(time));
			InfoWindow mInfoWindow = new InfoWindow(bd, marker.getPosition(), -20, new InfoWindow.OnInfoWindowClickListener() {
				public void onInfoWindowClick() {
					mBaidumap.hideInfoWindow();
				}
			});
			mBaidumap.showInfoWindow(mInfoWindow);
			return true;
		}

		@Override
		public List<OverlayOptions> getOverlayOptions() {
			return moList;
		}

		/**
		 * Recreates the list if it is null before appending.
		 */
		public void addOverlayItem(OverlayOptions oo) {
			if (moList == null) {
				moList = new ArrayList<OverlayOptions>();
			}
			moList.add(oo);
		}
	}

	public LatLng getEndLoc() {
		return endLoc;
	}

	public LatLng getStartLoc() {
		return startLoc;
	}

	public String getEndLocStr() {
		return endLocStr;
	}

	public String getStartLocStr() {
		return startLocStr;
	}
	
	public Integer getDriverId() {
		return driverId;
	}
	
	public String getDriverName() {
		return driverName;
	}
	
	public int getRouteType() {
		return routeType;
	}
	
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	/**
	 * Packs the hint text and status into a bundle. handleMessage is called directly, so the hint
	 * changes on the calling thread before this method returns.
	 */
	private void sendSetHintMsg(String hint, int status) {
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putInt("status", status);
		b.putString("hint", hint);
		msg.setData(b);
		msg.what = SET_HINT;
		if (mHandler != null) {
			// Status 0 shows the hint with a spinner, a negative status shows the hint without
			// one, and a positive status hides the hint bar.
			mHandler.handleMessage(msg);
		}
	}

	/**
	 * Does nothing until createView has bound all three hint views.
	 */
	private void setHint(String hint, int status) {
		if (mapHintTextView != null && bdMapProgressBar != null && baiduMapHintLayout != null) {
			mapHintTextView.setText(hint);
			bdMapProgressBar.setVisibility((status == 0) ? View.VISIBLE : View.GONE);
			baiduMapHintLayout.setVisibility((status > 0) ? View.GONE : View.VISIBLE);
		}
	}

	private void setHint(Bundle b) {
		if (b != null) {
			String hint = b.getString("hint");
			// getInt returns 0 when "status" is absent, so a bundle without it shows the hint with
			// the spinner.
			Integer status = b.getInt("status");
			if (status != null) {
				setHint(hint, status);
			}
		}
	}
}
