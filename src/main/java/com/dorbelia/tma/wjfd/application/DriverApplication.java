package com.dorbelia.tma.wjfd.application;

import android.app.Application;

import com.dorbelia.tma.util.RestClient;

public class DriverApplication extends Application {
	/**
	 * Null until onCreate runs.
	 */
	private static DriverApplication instance;
	private String loginName;

	public static DriverApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The cookie store is set up when the process starts, before any screen sends a request.
		RestClient.initCookieStore(this);
	}

	/**
	 * Records the account signed in with, so that the location service reports for it.
	 */
	public void userLogin(String loginName) {
		this.loginName = loginName;
	}

	public boolean isUserLogin() {
		// userLogin(null) makes this false again.
		return loginName != null;
	}
}
