/*
 * Follows position reporting from boot to the server. The boot broadcast starts LocationService,
 * and the service signs in on its first fix with the credentials in the driver_info preferences.
 * Once it is signed in, a fresh fix is stored as a position on a staff entry in the server data.
 * The fix comes from LocationClient.setFix, and the last location kept by LocationService is
 * cleared before each test, so the waits see only this test's fix.
 */
package com.dorbelia.tma.wjfd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dorbelia.tma.wjfd.application.DriverApplication;
import com.dorbelia.tma.wjfd.receiver.LocationReceiver;
import com.dorbelia.tma.wjfd.service.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Position reporting. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	@Rule
	public final Backend server = new Backend();

	@Before
	public void setUp() throws Exception {
		LocationService.clearLastLoc();
	}

	@After
	public void tearDown() {
		// Clears the static fix so that a later test starts with none.
		LocationClient.setFix(null);
	}

	@Test
	public void bootStartsTheServiceWhichSignsInThenReportsEachFix() {
		new LocationReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LocationService.class.getName(), started.getComponent().getClassName());

		// The account is saved before the service is created, because the sign-in on the first fix
		// reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("driver_info", 0).edit()
				.putString("loginName", "13800000002").putString("password", "654321").commit();
		BDLocation fix = new BDLocation();
		fix.setLatitude(30.5);
		fix.setLongitude(120.7);
		LocationClient.setFix(fix);
		LocationService service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1).get();
		// This is an identity comparison: the service must store this very BDLocation object.
		Backend.waitFor(() -> LocationService.getLastLocation() == fix);
		// not signed in: the first fix signs in from driver_info
		Backend.waitFor(() -> ((DriverApplication) service.getApplication()).isUserLogin());
		LocationService.freshLocNow(); // signed in: the next fix is reported
		// Positions appear on the second staff entry in the server data, and the first one stored
		// carries the fix's coordinates.
		Backend.waitFor(() -> server.getData().getJSONArray("staff").getJSONObject(1).containsKey("positions"));
		JSONArray positions = server.getData().getJSONArray("staff").getJSONObject(1).getJSONArray("positions");
		assertEquals(120.7, positions.getJSONObject(0).getDoubleValue("longitude"), 0);
		assertEquals(30.5, positions.getJSONObject(0).getDoubleValue("latitude"), 0);
	}
}
