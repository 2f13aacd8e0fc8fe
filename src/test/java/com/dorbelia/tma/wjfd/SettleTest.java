/*
 * Robolectric tests of the settlement screens against the Backend rule's server, with an account
 * saved before each test. The list test binds rows through the adapter, checks that a recycled row
 * blanks missing values and feeds criteria back as the search form would. It then opens a
 * delivery's detail and reloads when that detail returns its result code. The detail tests open a
 * delivery by id through open, which waits for its data, and then submit, refuse or show a
 * settlement read-only. The last test drives the search form on its own.
 */
package com.dorbelia.tma.wjfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorbelia.tma.view.Delivery;
import com.dorbelia.tma.view.StaffSearch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settlement list, settling a delivery, the settlement search form. */
@RunWith(RobolectricTestRunner.class)
public class SettleTest {
	@Rule
	public final Backend server = new Backend();

	@Before
	public void setUp() throws Exception {
		Backend.saveAccount();
	}

	/**
	 * The cast fails if id names a view that is not a TextView.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsSettleStateSearchesOpensAndReloads() {
		StaffSettleListActivity activity = Robolectric.setupActivity(StaffSettleListActivity.class);
		ListView list = activity.findViewById(R.id.content_view);
		// The adapter is set only once the first page has arrived.
		Backend.waitFor(() -> list.getAdapter() != null);
		// With a null convertView, getView inflates a new row; row 0 is unsettled and row 3 is
		// settled.
		assertEquals("未结算", text(list.getAdapter().getView(0, null, list), R.id.detachableDis));
		View settled = list.getAdapter().getView(3, null, list);
		assertEquals("已结算", text(settled, R.id.detachableDis));
		assertEquals("结算重量：34.2吨", text(settled, R.id.settle_weight));
		Delivery bare = (Delivery) list.getAdapter().getItem(0);
		// Clearing the values behind row 0 and then binding that row into the settled row's view
		// checks that each null value blanks the old text rather than leaving the recycled row's
		// values.
		bare.setPrice(null);
		bare.setWeight(null);
		bare.setQty(null);
		bare.setAmount(null);
		bare.setPickupDate(null);
		View recycled = list.getAdapter().getView(0, settled, list);
		for (int id : new int[] { R.id.order_price, R.id.order_weight, R.id.order_qty, R.id.order_amount, R.id.pickup_date }) {
			assertEquals("", text(recycled, id));
		}
		activity.findViewById(R.id.settle_list_search_button).performClick();
		Intent form = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettleSearchActivity.class.getName(), form.getComponent().getClassName());
		StaffSearch search = new StaffSearch();
		// A publish id that the search matches once, so the list holds one row plus the footer.
		search.setPublishId("FD20260004");
		// 21 is the result code the search form sets on submit, as
		// searchFormFillsClearsAndReturnsTheCriteria asserts.
		shadowOf(activity).receiveResult(form, 21, new Intent().putExtra("StaffSearch", search));
		Backend.waitFor(() -> list.getCount() == 1 + 1);
		// The click that opens the detail is on the row's res_list view, not on the row itself.
		list.getAdapter().getView(0, null, list).findViewById(R.id.res_list).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(StaffSettleListDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1004, detail.getIntExtra("deliveryId", -1));
		// Gives another delivery a publish id containing the searched one, so the reload after the
		// detail returns must find two rows with the same criteria.
		server.getData().getJSONArray("deliveries").getJSONObject(4).put("publishId", "FD20260004-2");
		shadowOf(activity).receiveResult(detail, StaffSettleListDetailActivity.RESULT_CODE, detail);
		Backend.waitFor(() -> list.getCount() == 2 + 1);
	}

	private StaffSettleListDetailActivity open(int deliveryId) {
		// The detail screen takes the delivery as the int extra deliveryId.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaffSettleListDetailActivity.class).putExtra("deliveryId", deliveryId);
		StaffSettleListDetailActivity activity = Robolectric.buildActivity(StaffSettleListDetailActivity.class, intent).setup().get();
		// The sender field fills only when the delivery's data has arrived, so on return the
		// screen is loaded.
		Backend.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.rd_bill_sender).length() > 0);
		return activity;
	}

	@Test
	public void priceTimesWeightIsSubmittedAsTheSettlement() {
		StaffSettleListDetailActivity activity = open(1003);
		assertEquals("未结算", text(activity.getWindow().getDecorView(), R.id.rd_detachable));
		// An unsettled delivery shows the submit section.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.js_submit_ll).getVisibility());
		((EditText) activity.findViewById(R.id.js_input_weight)).setText("30");
		((EditText) activity.findViewById(R.id.js_input_price)).setText("1.5");
		// The amount follows the two inputs as they change: 30 × 1.5 = 45.0.
		assertEquals("45.0", ((EditText) activity.findViewById(R.id.js_input_amount)).getText().toString());
		// Each round clears one field, submits, then restores it, so only one field is empty at a
		// time.
		for (int field : new int[] { R.id.js_input_weight, R.id.js_input_price }) { // a cleared field settles nothing
			((EditText) activity.findViewById(field)).setText("");
			// Resetting keeps the assertion from passing on the toast left by the previous round.
			ShadowToast.reset();
			activity.findViewById(R.id.js_submit_button).performClick();
			assertEquals("信息填写不完整！", ShadowToast.getTextOfLatestToast());
			((EditText) activity.findViewById(field)).setText(field == R.id.js_input_weight ? "30" : "1.5");
		}
		activity.findViewById(R.id.js_submit_button).performClick();
		// The activity finishes only after the backend has answered.
		Backend.waitFor(activity::isFinishing);
		assertEquals(StaffSettleListDetailActivity.RESULT_CODE, shadowOf(activity).getResultCode());
		JSONObject delivery = server.getData().getJSONArray("deliveries").getJSONObject(2);
		// 20 marks a settled delivery; nothingComputedIsNotSubmitted shows 10 for an unsettled
		// one.
		assertEquals("20", delivery.getString("settleStatus"));
		// The backend receives the amount computed on screen, not one it works out itself.
		assertEquals(45.0, delivery.getDoubleValue("settleAmount"), 0);
	}

	@Test
	public void nothingComputedIsNotSubmitted() {
		StaffSettleListDetailActivity activity = open(1001); // no receipt weight yet
		activity.findViewById(R.id.js_submit_button).performClick();
		assertEquals("信息填写不完整！", ShadowToast.getTextOfLatestToast());
		// The refused submit left the delivery unsettled.
		assertEquals("10", server.getData().getJSONArray("deliveries").getJSONObject(0).getString("settleStatus"));
	}

	@Test
	public void settledDeliveryShowsItsSettlementReadOnly() {
		StaffSettleListDetailActivity activity = open(1004);
		assertEquals("已结算", text(activity.getWindow().getDecorView(), R.id.rd_detachable));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.settle_amount_ll).getVisibility());
		// A settled delivery shows the amount section and hides the submit section.
		assertEquals(View.GONE, activity.findViewById(R.id.js_submit_ll).getVisibility());
		assertEquals("34.2", text(activity.getWindow().getDecorView(), R.id.settle_weight));
	}

	@Test
	public void searchFormFillsClearsAndReturnsTheCriteria() {
		StaffSearch given = new StaffSearch();
		given.setDriverName("赵师傅");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettleSearchActivity.class).putExtra("StaffSearch", given);
		SettleSearchActivity form = Robolectric.buildActivity(SettleSearchActivity.class, intent).setup().get();
		// The criteria passed in the StaffSearch extra prefill the form.
		assertEquals("赵师傅", ((EditText) form.findViewById(R.id.driverName)).getText().toString());
		form.findViewById(R.id.search_clear_button).performClick();
		assertEquals("", ((EditText) form.findViewById(R.id.driverName)).getText().toString());
		((EditText) form.findViewById(R.id.vehicleId)).setText("浙A ");
		form.findViewById(R.id.search_submit_button).performClick();
		assertEquals(21, shadowOf(form).getResultCode());
		// The vehicle id comes back trimmed: "浙A " returns as "浙A".
		assertEquals("浙A", ((StaffSearch) shadowOf(form).getResultIntent().getSerializableExtra("StaffSearch")).getVehicleId());
		// Started without the extra, the form still opens, and its return button finishes it.
		SettleSearchActivity other = Robolectric.setupActivity(SettleSearchActivity.class);
		other.findViewById(R.id.return_submit_button).performClick();
		assertTrue(other.isFinishing());
	}
}
