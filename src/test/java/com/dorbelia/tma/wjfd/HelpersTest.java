/*
 * Calls static helpers and value classes directly, without opening any screen. It covers an
 * overlay toast drawn through the window manager, a bundled database copied to a fixed path before
 * it can be opened, order-status lookups with their fallbacks, distances in kilometres, address
 * JSON parsing, date formatting and request parameters. Each test stands alone; the database file
 * is the only state shared with other tests, and the test removes it first.
 */
package com.dorbelia.tma.wjfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorbelia.tma.util.DateTimeUtil;
import com.dorbelia.tma.util.DewellRequestParams;
import com.dorbelia.tma.view.AddressJSON;
import com.dorbelia.tma.view.LocationView;
import com.dorbelia.tma.view.OrderStatus;
import com.dorbelia.tma.view.PositionPair;
import com.dorbelia.tma.wjfd.ui.CustomToast;
import com.dorbelia.tma.wjfd.ui.DbManager;

import org.apache.http.params.HttpParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Date;

/** The helpers offered to callers, and their edges. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void customToastShowsAndHidesAnOverlayText() {
		Context context = RuntimeEnvironment.getApplication();
		// show adds a TextView to the window manager and hide removes it, so the shadow's view
		// list goes from one entry to none.
		CustomToast.show("新调度单", context);
		ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
		assertEquals("新调度单", ((TextView) wm.getViews().get(0)).getText().toString());
		CustomToast.hide();
		assertEquals(0, wm.getViews().size());
		// This overload takes a text appearance style and caller-supplied layout params, and still
		// adds one TextView with the same text.
		CustomToast.show("新调度单", context, android.R.style.TextAppearance_Large, new WindowManager.LayoutParams());
		assertEquals("新调度单", ((TextView) wm.getViews().get(0)).getText().toString());
		CustomToast.hide();
		CustomToast.hide(); // nothing shown: no effect
	}

	@Test
	public void dbManagerCopiesTheRawDatabaseThenOpensIt() {
		Context context = RuntimeEnvironment.getApplication();
		new File(DbManager.path_name).delete(); // DbManager's path is fixed once per class loader: another test may have copied it
		assertNull(DbManager.init_db(context, true)); // first call copies it
		// The second call finds the copy in place and returns an open database whose place table
		// names id 1.
		SQLiteDatabase db = DbManager.init_db(context, true);
		try (Cursor cursor = db.rawQuery("select name from place where id = ?", new String[] { "1" })) {
			assertTrue(cursor.moveToFirst());
			assertEquals("杭州仓", cursor.getString(0));
		}
		db.close();
		// With the second argument false the call gives no database, even though the file exists.
		assertNull(DbManager.init_db(context, false));
	}

	@Test
	public void orderStatusNamesAndBackgrounds() {
		// valueOf maps a code to a constant; a null code, or one with no constant such as 42,
		// falls back to SAVED.
		assertEquals("待发货", OrderStatus.valueOf(3).getStatusName());
		assertEquals(R.drawable.order_status_wait_delivery_bg, OrderStatus.BILLED.getStatusBg());
		assertEquals(-1, OrderStatus.DELETED.getStatusBg());
		assertEquals(OrderStatus.SAVED, OrderStatus.valueOf((Integer) null));
		assertEquals(OrderStatus.SAVED, OrderStatus.valueOf(42));
		// The static getStatusName gives one fallback text for any code with no status, whether 8,
		// -1 or null, while 7 has its own name.
		assertEquals("异常状态", OrderStatus.getStatusName(8));
		assertEquals("异常状态", OrderStatus.getStatusName(-1));
		assertEquals("异常状态", OrderStatus.getStatusName((Integer) null));
		assertEquals("已取消", OrderStatus.getStatusName(7));
	}

	@Test
	public void distancesInKilometres() {
		// Both points share longitude 120 and differ by one degree of latitude, roughly 111.2 km
		// on a sphere of Earth's mean radius; the 0.05 tolerance absorbs rounding.
		assertEquals(111.2, new PositionPair(120.0, 30.0).getDistance(120.0, 31.0), 0.05);
		assertEquals(111.2, new PositionPair(120.0, 30.0).getDistance(new PositionPair(120.0, 31.0)), 0.05);
		// A missing coordinate on either point, or a missing other point, gives null rather than a
		// distance.
		assertNull(new PositionPair(120.0, null).getDistance(new PositionPair(120.0, 31.0)));
		assertNull(new PositionPair(120.0, 30.0).getDistance((PositionPair) null));
		LocationView here = new LocationView();
		here.setLatitude(60.0);
		here.setLongitude(10.0);
		// The instance method takes longitude then latitude, while the static one takes latitude
		// then longitude for each point. Both measure one degree of longitude at latitude 60,
		// which is cos 60° = 0.5 times 111.2, about 55.6 km.
		assertEquals(55.6, here.getDistance(11.0, 60.0), 0.05); // a degree of longitude at 60° is half as long
		assertEquals(55.6, LocationView.getDistance(60.0, 10.0, 60.0, 11.0), 0.05);
	}

	@Test
	public void addressJsonParsing() {
		// The coordinates sit under lngLat as lng and lat, and the parsed point keeps latitude and
		// longitude apart.
		AddressJSON address = AddressJSON.getAddressJSONByStr("{\"address\":\"嘉兴港区\",\"lngLat\":{\"lng\":120.98,\"lat\":30.6}}");
		assertEquals("嘉兴港区", address.getAddress());
		assertEquals(30.6, address.getBaiduLatLng().latitude, 0);
		assertEquals(120.98, address.getBaiduLatLng().longitude, 0);
		// A lngLat that is absent or lacks lat still parses the address but gives no point.
		assertNull(AddressJSON.getAddressJSONByStr("{\"address\":\"无坐标\"}").getBaiduLatLng());
		assertNull(AddressJSON.getAddressJSONByStr("{\"address\":\"半个\",\"lngLat\":{\"lng\":120.98}}").getBaiduLatLng());
		assertTrue(new PositionPair(120.98, null).hasInvalidLngLat());
		assertTrue(!new PositionPair(120.98, 30.6).hasInvalidLngLat());
		// Text that is not a JSON object, blank text and broken JSON all give null instead of
		// throwing.
		assertNull(AddressJSON.getAddressJSONByStr("嘉兴港区"));
		assertNull(AddressJSON.getAddressJSONByStr("  "));
		assertNull(AddressJSON.getAddressJSONByStr("{broken"));
	}

	@Test
	public void dateFormats() throws Exception {
		// Each parse and format pair has its own pattern: seconds and minutes with dashes, dates
		// with slashes, months as year-month, and the hint form without the year.
		Date date = DateTimeUtil.parseSecond("2026-12-02 08:30:15");
		assertEquals("2026-12-02 08:30", DateTimeUtil.formatMinute(date));
		assertEquals("2026/12/02", DateTimeUtil.formatDate(date));
		assertEquals("2026-12", DateTimeUtil.formatMonth(DateTimeUtil.parseMonth("2026-12")));
		assertEquals("12-02 08:30:15", DateTimeUtil.formatHintDate(date));
		// A date-only value parses to midnight, so it equals the minute form at 00:00.
		assertEquals(DateTimeUtil.parseDate("2026/12/02"), DateTimeUtil.parseMinute("2026-12-02 00:00"));
		// Empty input and a null date give null rather than an exception.
		assertNull(DateTimeUtil.parseMinute(""));
		assertNull(DateTimeUtil.formatSecond(null));
	}

	@Test
	public void requestParametersKeepTheirTypes() {
		// put chains and keeps each value's type; a null value is dropped from the form
		// parameters.
		DewellRequestParams params = new DewellRequestParams().put("deliveryId", 1003).put("weight", 35.5)
				.put("postdata", "{}").put("done", true).put("skipped", null);
		String form = params.getRequestParams().toString();
		assertTrue(form.contains("deliveryId=1003") && form.contains("postdata={}") && form.contains("done=true"));
		assertTrue(!form.contains("skipped"));
		// The HttpParams view returns the same values through typed getters, so the int, double
		// and boolean come back unchanged.
		HttpParams http = params.getHttpParams();
		assertEquals(1003, http.getIntParameter("deliveryId", 0));
		assertEquals(35.5, http.getDoubleParameter("weight", 0), 0);
		assertTrue(http.getBooleanParameter("done", false));
	}
}
