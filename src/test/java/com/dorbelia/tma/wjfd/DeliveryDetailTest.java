/*
 * Drives DeliveryDetailActivity under Robolectric against the loopback backend, with a fresh
 * server for each test through the Backend rule. Each test saves the seed account and clears any
 * fake location fix and the service's last position. It then opens an order by id, waits until the
 * order number shows, acts through clicks and dialogs, and checks both the screen and the order
 * the server stores. Orders 1001 to 1004 are read from the server's deliveries array by position.
 * The map tests read marker overlays by index: 0 is the start and 1 is the end.
 */
package com.dorbelia.tma.wjfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.dorbelia.tma.wjfd.service.LocationService;
import com.dorbelia.tma.wjfd.ui.BaiduMapLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Status steps, weight correction, route map, order page. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryDetailTest {
	@Rule
	public final Backend server = new Backend();

	@Before
	public void setUp() throws Exception {
		Backend.saveAccount();
		// Tests that need a position set one themselves through locateAt30N, so each test starts
		// with no fix and no remembered location.
		LocationClient.setFix(null);
		LocationService.clearLastLoc();
	}

	private DeliveryDetailActivity open(int deliveryId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryDetailActivity.class).putExtra("deliveryId", deliveryId);
		DeliveryDetailActivity activity = Robolectric.buildActivity(DeliveryDetailActivity.class, intent).setup().get();
		TextView number = activity.findViewById(R.id.order_num);
		// The number text fills in only after the reply has been handled on the main looper, so
		// waiting on it ensures the order is loaded.
		Backend.waitFor(() -> number.getText().length() > 0);
		return activity;
	}

	private JSONObject delivery(int deliveryId) {
		// Orders are stored in id order starting at 1001, so id 1003 is index 2;
		// anOrderWithoutItsTargetAddressOrNotFoundLeavesNoRoute removes a key through this method
		// before opening, and relies on the server then serving the changed order.
		return server.getData().getJSONArray("deliveries").getJSONObject(deliveryId - 1001);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Confirms the HintdateDialog that a weight button opened. */
	private static void confirmDialog(String expected) {
		// The latest dialog is the HintdateDialog that the weight button just opened; its message
		// is checked before result_button confirms it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(expected, text(dialog.getWindow().getDecorView(), R.id.dialog_message));
		dialog.findViewById(R.id.result_button).performClick();
	}

	@Test
	public void pickupConfirmationMovesTheOrderOn() {
		DeliveryDetailActivity activity = open(1001);
		assertEquals("调度单[1001]", text(activity.getWindow().getDecorView(), R.id.order_num));
		assertEquals("待取单", text(activity.getWindow().getDecorView(), R.id.order_status));
		activity.findViewById(R.id.confirm_sbill_button).performClick();
		// isFinishing turns true only after the reply arrives, so this also waits for the server's
		// change.
		Backend.waitFor(activity::isFinishing);
		assertEquals("20", delivery(1001).getString("status"));
		assertEquals("待装货", delivery(1001).getString("statusDis"));
	}

	@Test
	public void loadingWeightNeedsAWeightAndAConfirmation() {
		DeliveryDetailActivity activity = open(1002);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.send_goods_layout).getVisibility());
		activity.findViewById(R.id.confirm_sd_button).performClick();
		// The first click with an empty field only yields the prompt toast; the second click, with
		// 35.5 entered, opens the confirmation.
		assertEquals("请输入重量", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.confirm_sd_ed)).setText("35.5");
		activity.findViewById(R.id.confirm_sd_button).performClick();
		confirmDialog("重量为：35.5吨");
		Backend.waitFor(activity::isFinishing);
		assertEquals("30", delivery(1002).getString("status"));
		assertEquals(35.5, delivery(1002).getDoubleValue("truckLoadingWeight"), 0);
	}

	@Test
	public void actionRowsFollowTheAuthorities() {
		// Signs in as the second seed account, whose authorities differ: order 1003 then shows the
		// voucher button but hides the signing row and both weight correction rows.
		RuntimeEnvironment.getApplication().getSharedPreferences("staff_info", 0).edit()
				.putString("loginName", "13800000002").putString("password", "654321").commit();
		DeliveryDetailActivity activity = open(1003);
		assertEquals("待收货", text(activity.getWindow().getDecorView(), R.id.order_status));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_uploading_voucher).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.signed_goods_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.st_weight_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.re_weight_layout).getVisibility());
	}

	@Test
	public void weightInputKeepsTwoDecimals() {
		EditText weight = open(1003).findViewById(R.id.confirm_receiver_ed);
		// The input keeps at most two decimals: 12.345 becomes 12.34, a lone point gains a leading
		// 0, and a leading 0 followed by a digit keeps only the 0.
		weight.setText("12.345");
		assertEquals("12.34", weight.getText().toString());
		weight.setText(".");
		assertEquals("0.", weight.getText().toString());
		weight.setText("05");
		assertEquals("0", weight.getText().toString());
	}

	@Test
	public void loadingWeightCorrection() {
		DeliveryDetailActivity activity = open(1003);
		// With the first account, order 1003 shows the signing row while the re-weigh row stays
		// hidden.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.signed_goods_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.re_weight_layout).getVisibility());
		((EditText) activity.findViewById(R.id.ed_update_st_weight)).setText("33.3");
		activity.findViewById(R.id.btn_update_st_weight).performClick();
		confirmDialog("重量为：33.3吨");
		// A correction keeps the screen open, so the wait is on the success toast rather than on
		// finishing.
		Backend.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(33.3, delivery(1003).getDoubleValue("truckLoadingWeight"), 0);
	}

	@Test
	public void settledOrderKeepsItsWeights() {
		DeliveryDetailActivity activity = open(1004);
		// Order 1004 is settled, so its re-weigh row shows, but saving 40 only gives the settled
		// toast and the stored 34.2 stays.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.re_weight_layout).getVisibility());
		((EditText) activity.findViewById(R.id.ed_update_re_weight)).setText("40");
		activity.findViewById(R.id.btn_update_re_weight).performClick();
		assertEquals("此单据已结算不能修改", ShadowToast.getTextOfLatestToast());
		assertEquals(34.2, delivery(1004).getDoubleValue("takeDeliveryWeight"), 0);
	}

	private static BaiduMap map(DeliveryDetailActivity activity) {
		return ((MapView) activity.findViewById(R.id.baidu_map_View)).getMap();
	}

	@Test
	public void routeFromDepartureToDestinationWithStepsAndFullScreen() {
		DeliveryDetailActivity activity = open(1001);
		View pre = activity.findViewById(R.id.pre);
		Backend.waitFor(() -> pre.getVisibility() == View.VISIBLE);
		// With no location fix the route runs from departure to destination, so the end marker
		// sits at the destination's latitude, 29.90.
		Marker end = (Marker) map(activity).getOverlays().get(1);
		assertEquals(29.90, end.getPosition().latitude, 1e-9); // 宁波北仑
		// The map area starts hidden; this toggle shows the container and switches its label to
		// the hide text.
		activity.findViewById(R.id.switch_baidu_map_button_layout).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.baidu_map_fragment_container).getVisibility());
		assertEquals("隐藏地图", text(activity.getWindow().getDecorView(), R.id.switch_baidu_map_hint));
		// next moves to the first route step and opens an info window whose text begins with that
		// step's start coordinates.
		activity.findViewById(R.id.next).performClick();
		assertTrue(((TextView) map(activity).getInfoWindow().getView()).getText().toString().startsWith("从(30.6, 120.98)直行"));
		MapView mapView = activity.findViewById(R.id.baidu_map_View);
		// The map view's parent is kept so the test can check that closing full screen puts the
		// view back in the same place.
		View formerParent = (View) mapView.getParent();
		activity.findViewById(R.id.full_baidu_map_button_layout).performClick();
		Intent full = shadowOf(activity).getNextStartedActivity();
		// Robolectric only records the started intent, so the full-screen activity is built from
		// it here; setup runs onCreate, which moves the map view over.
		ActivityController<FullScreenBaiduMapActivity> fullScreen = Robolectric.buildActivity(FullScreenBaiduMapActivity.class, full).setup();
		assertEquals(R.id.full_screen_baidu_map_container, ((View) mapView.getParent()).getId());
		// destroy runs onDestroy, which puts the view back into its former parent.
		fullScreen.pause().stop().destroy();
		assertEquals(formerParent, mapView.getParent());
	}

	/** The position service gets its first fix, at 30.0 N 120.5 E. */
	private static void locateAt30N() {
		BDLocation fix = new BDLocation();
		fix.setLatitude(30.0);
		fix.setLongitude(120.5);
		LocationClient.setFix(fix);
		// startCommand makes the service ask the fake LocationClient, which answers with the fix
		// just set; the wait ends once the service has stored that same object.
		Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		Backend.waitFor(() -> LocationService.getLastLocation() == fix);
	}

	@Test
	public void routeFromTheCurrentFixToThePickupPlace() {
		locateAt30N();
		DeliveryDetailActivity activity = open(1001);
		Backend.waitFor(() -> activity.findViewById(R.id.pre).getVisibility() == View.VISIBLE);
		// With a fix, the route starts at the driver's position (30.0) and ends at the pickup
		// place instead of at the destination.
		Marker start = (Marker) map(activity).getOverlays().get(0);
		Marker end = (Marker) map(activity).getOverlays().get(1);
		assertEquals(30.0, start.getPosition().latitude, 1e-9);
		assertEquals(30.29, end.getPosition().latitude, 1e-9); // 杭州仓, where the order is picked up
	}

	@Test
	public void anOrderWithoutItsTargetAddressOrNotFoundLeavesNoRoute() {
		locateAt30N();
		// Without getOrderAddress no route is drawn even with a fix; the second half opens id
		// 9999, which the server does not hold.
		delivery(1001).remove("getOrderAddress");
		assertEquals(0, map(open(1001)).getOverlays().size());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryDetailActivity.class).putExtra("deliveryId", 9999);
		DeliveryDetailActivity missing = Robolectric.buildActivity(DeliveryDetailActivity.class, intent).setup().get();
		// The progress dialog is captured right after setup, before the reply is handled.
		Dialog progress = ShadowDialog.getLatestDialog();
		Backend.waitFor(() -> !progress.isShowing()); // the reply is handled right after
		assertEquals("", text(missing.getWindow().getDecorView(), R.id.order_num));
	}

	@Test
	public void routesAgainWithoutPilingUpAndKeepsTheDriverMarker() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Builds the map layout alone on a bare Activity, with a start point and a place name as
		// its only address, so the layout has to look that name up.
		BaiduMapLayout layout = new BaiduMapLayout(activity, new LatLng(30.0, 120.5), null, null, "宁波北仑", null, null, 0);
		View view = layout.createView(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("获取地址[宁波北仑]定位失败", text(view, R.id.baidu_map_hint)); // the end address was looked up
		BaiduMap map = layout.mMapView.getMap();
		layout.routePlan(new LatLng(30.0, 120.5), new LatLng(29.9, 121.85), null, null, 0, true);
		shadowOf(Looper.getMainLooper()).idle();
		// Counts the overlays after the first route so the second route can be checked against
		// that count: a new route replaces the old drawing rather than adding to it.
		int drawn = map.getOverlays().size();
		ReflectionHelpers.setField(layout, "lastRouteTime", 0L); // as if the ten seconds between routes had passed
		layout.routePlan(new LatLng(30.1, 120.5), new LatLng(29.9, 121.85), null, null, 0, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(drawn, map.getOverlays().size());
		// A route given only an end address text still moves the driver marker, overlay 0, to the
		// new start at 30.2.
		layout.routePlan(new LatLng(30.2, 120.5), null, null, "宁波北仑", 0, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30.2, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
	}

	@Test
	public void orderPageReadsTheOrderThroughItsInterface() throws Exception {
		DeliveryDetailActivity activity = open(1002);
		WebView web = activity.findViewById(R.id.order_detail_webView);
		// After loading, the activity calls the page's getData function, which pulls the order
		// through the orderInterface bridge that getOrderDetailForHtml serves.
		assertEquals("javascript:getData()", shadowOf(web).getLastLoadedUrl());
		assertEquals("FD20260002", JSON.parseObject(activity.getOrderDetailForHtml()).getString("publishId"));
		// pickupDate comes through the bridge JSON as milliseconds, and formatDate turns it into
		// text with minute precision.
		assertEquals("2026-12-02 08:30", activity.formatDate(JSON.parseObject(activity.getOrderDetailForHtml()).getLongValue("pickupDate")));
		// callPhone starts an activity whose data is the tel: URI of the given number.
		activity.callPhone("13900000012");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals("tel:13900000012", dial.getDataString());
		String page = new String(activity.getAssets().open("order_detail.html").readAllBytes(), "UTF-8");
		assertTrue(page.contains("function getData()") && page.contains("orderInterface.getOrderDetailForHtml()"));
	}
}
