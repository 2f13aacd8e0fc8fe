package com.dorbelia.tma.wjfd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The backend replacement on loopback, with the app's base-URL setting pointing at it, for each
 * test; and a wait for its replies on the main looper.
 */
public class Backend extends ExternalResource {
	private BackendServer server;

	@Override
	protected void before() throws Exception {
		// Port 0, so the URL is read back from the server rather than assumed.
		server = new BackendServer(0);
		// Set before the screen under test is built, so its client points here.
		System.setProperty("wjfd.baseUrl", server.getBaseUrl());
	}

	@Override
	protected void after() {
		server.stop();
	}

	public String getBaseUrl() {
		return server.getBaseUrl();
	}

	/** What the server holds now. */
	public JSONObject getData() {
		return server.getData();
	}

	/** Saves the seed account as a past sign-in does; the first call of a screen then renews the session. */
	public static void saveAccount() {
		// Mode 0 is MODE_PRIVATE. commit stores the account before the screen reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("staff_info", 0).edit()
				.putString("loginName", "13800000001").putString("password", "123456").commit();
	}

	/** Runs the main looper until the condition holds (replies arrive from the HTTP threads). */
	public static void waitFor(BooleanSupplier condition) {
		// The test fails after ten seconds.
		long end = System.currentTimeMillis() + 10000;
		// Idling first lets a condition already met by queued work pass without a sleep.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// A short sleep lets the HTTP threads post their replies before the next idle.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
