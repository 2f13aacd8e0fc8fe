/*
 * Drives the delivery list screen under Robolectric against the Backend rule's server. setUp saves
 * an account, opens DeliveryListActivity and holds the tests back until its ListView has an
 * adapter; the tests then read rows through that adapter. They cover paging with a load-more
 * footer, view recycling, search criteria fed back into the list, opening a row's detail and
 * taking back its changed Delivery, and the place picker inside the search form. Results travel
 * between screens as Intent extras named ResourceSearch and Delivery, with result codes 21 and 20.
 */
package com.dorbelia.tma.wjfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbelia.tma.view.Delivery;
import com.dorbelia.tma.view.ResourceSearch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The delivery list and its search form. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryListTest {
	@Rule
	public final Backend server = new Backend();
	private DeliveryListActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Backend.saveAccount();
		activity = Robolectric.setupActivity(DeliveryListActivity.class);
		// Tests index rows through the adapter, so none of them runs until one is set.
		list = activity.findViewById(R.id.content_view);
		Backend.waitFor(() -> list.getAdapter() != null);
	}

	/**
	 * Casts the adapter's item at the given position to Delivery; the tests change rows through
	 * this object and then render them with getView.
	 */
	private Delivery row(int position) {
		return (Delivery) list.getAdapter().getItem(position);
	}

	@Test
	public void firstPageThenMoreAtTheBottom() {
		assertEquals(20 + 1, list.getCount()); // a page and the load-more footer
		assertEquals(1001, row(0).getDeliveryId().intValue());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("从嘉兴港区至宁波北仑(FD20260001)", ((TextView) first.findViewById(R.id.order_route)).getText().toString());
		assertEquals("待取单", ((TextView) first.findViewById(R.id.statusDis)).getText().toString());
		row(0).setVehicleNum(null);
		row(0).setWeight(null);
		row(0).setUserName(null);
		row(0).setPickupDate(null);
		// Passes the view built for row 3 as convertView for row 0, so any field that row 0 leaves
		// unset would still show row 3's text; after vehicle number, weight, user name and pickup
		// date are nulled, every field checked below must read empty.
		View recycled = list.getAdapter().getView(0, list.getAdapter().getView(3, null, list), list); // 1004 has both weights, 1001 none
		for (int id : new int[] { R.id.truck_loading_weight, R.id.take_delivery_weight, R.id.vehicle_num, R.id.order_weight, R.id.order_qty, R.id.pickup_date }) {
			assertEquals("", ((TextView) recycled.findViewById(id)).getText().toString());
		}
		// With 21 entries the footer sits at index 20, so count - 2 = 19 selects the twentieth
		// delivery; reaching it loads the next page of 4, giving 24 rows plus the footer.
		list.setSelection(list.getCount() - 2); // the last row (the footer is not selectable)
		Backend.waitFor(() -> list.getCount() == 24 + 1);
		assertEquals(1024, row(23).getDeliveryId().intValue());
	}

	@Test
	public void searchReloadsWithTheCriteriaAndShowsEmptyView() {
		// The search button starts the form, and the test answers it directly with result code 21
		// and a criterion that matches no delivery.
		activity.findViewById(R.id.resource_list_search_button).performClick();
		Intent form = shadowOf(activity).getNextStartedActivity();
		ResourceSearch search = new ResourceSearch();
		search.setVehicleId("无此地");
		shadowOf(activity).receiveResult(form, 21, new Intent().putExtra("ResourceSearch", search));
		View empty = activity.findViewById(R.id.linearnodate);
		// An empty result shows the no-data layout and hides the list.
		Backend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void rowOpensDetailAndAReturnedDeliveryReplacesIt() {
		// The click target is the res_list view inside the third row, whose Delivery has id 1003;
		// the detail intent carries that id as the int extra deliveryId.
		list.getAdapter().getView(2, null, list).findViewById(R.id.res_list).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DeliveryDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1003, detail.getIntExtra("deliveryId", -1));
		Delivery changed = row(2);
		changed.setStatus("90");
		changed.setStatusDis("已完成");
		// Result code 20 with a Delivery extra puts the returned object at its row, so the row
		// re-rendered below shows the changed status text.
		shadowOf(activity).receiveResult(detail, 20, new Intent().putExtra("Delivery", changed));
		assertEquals("已完成", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.statusDis)).getText().toString());
	}

	@Test
	public void searchFormFillsClearsPicksAPlaceAndTheListFiltersByIt() {
		ResourceSearch given = new ResourceSearch();
		given.setGetOrderPlate("嘉兴");
		given.setDeiverPhone("139");
		activity.findViewById(R.id.resource_list_search_button).performClick();
		// The form is built from the intent the list started, with the given criteria added as its
		// ResourceSearch extra.
		Intent intent = shadowOf(activity).getNextStartedActivity().putExtra("ResourceSearch", given);
		ActivityController<ResourceSearchActivity> controller = Robolectric.buildActivity(ResourceSearchActivity.class, intent).setup();
		ResourceSearchActivity form = controller.get();
		EditText place = form.findViewById(R.id.getOrderPlate);
		assertEquals("嘉兴", place.getText().toString());
		form.findViewById(R.id.search_clear_button).performClick();
		assertEquals("", ((EditText) form.findViewById(R.id.deiverPhone)).getText().toString());
		form.findViewById(R.id.s_2).performClick(); // 选择 beside 经停地址
		// The picker is a DeliveryListActivity started from the form's own intent, and its third
		// entry is a place name rather than a delivery.
		Activity picker = Robolectric.buildActivity(DeliveryListActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		ListView places = picker.findViewById(R.id.content_view);
		assertEquals("宁波北仑", places.getItemAtPosition(2));
		places.performItemClick(null, 2, 2);
		assertTrue(picker.isFinishing());
		// The form is brought back to the foreground before its field is read, as after a real
		// return from the picker.
		controller.pause().stop().restart(); // back on the form
		assertEquals("宁波北仑", ((EditText) form.findViewById(R.id.driverNmne)).getText().toString());
		form.findViewById(R.id.search_submit_button).performClick();
		assertEquals(21, shadowOf(form).getResultCode());
		ResourceSearch returned = (ResourceSearch) shadowOf(form).getResultIntent().getSerializableExtra("ResourceSearch");
		// The order place is empty because the clear button emptied it before the submit.
		assertEquals("", returned.getGetOrderPlate());
		assertTrue(form.isFinishing());
		shadowOf(activity).receiveResult(intent, 21, shadowOf(form).getResultIntent());
		// Five deliveries start at the picked place, plus the footer.
		Backend.waitFor(() -> list.getCount() == 5 + 1);
		for (int i = 0; i < 5; i++) {
			assertEquals("宁波北仑", row(i).getStartPlate());
		}
		// Opened with no ResourceSearch extra, the form still builds, and its return button
		// finishes it.
		Activity other = Robolectric.setupActivity(ResourceSearchActivity.class); // no criteria given
		other.findViewById(R.id.return_submit_button).performClick();
		assertTrue(other.isFinishing());
	}
}
