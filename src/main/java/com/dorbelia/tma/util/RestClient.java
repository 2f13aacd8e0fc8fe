/*
 * Holds one shared static AsyncHttpClient and sends GET and POST requests to URLs built from a
 * base address, a fixed path prefix and the operation name. initCookieStore attaches a persistent
 * cookie store tied to a Context and has to run before any request that relies on stored cookies.
 * getCookieStore reads that store back from the client's HTTP context.
 */
package com.dorbelia.tma.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;

public class RestClient {
	public static final String BASE_URL = "http://203.0.113.10/";
	public static final String PICNAMESPACE = "tmw/driver/";
	private static final String NAMESPACE = "tmw/staff/";
	/**
	 * Fifteen seconds, applied once in the static block.
	 */
	private static final int TIME_OUT_MILLIS = 15000;
	private static AsyncHttpClient client;

	static {
		client = new AsyncHttpClient();
		client.setTimeout(TIME_OUT_MILLIS);
	}

	public static void initCookieStore(Context paramContext) {
		if (client == null) {
			client = new AsyncHttpClient();
		}

		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				paramContext);

		client.setCookieStore(myCookieStore);
	}

	public static CookieStore getCookieStore() {
		return (CookieStore) client.getHttpContext()
				.getAttribute(ClientContext.COOKIE_STORE);
	}
	public static String getBaseUrl() {
		// A JVM system property with this key overrides the base address; otherwise BASE_URL is
		// used.
		return System.getProperty("wjfd.baseUrl", BASE_URL);
	}
	
	public static void driverClientGet(String operation, RequestParams params, 
			AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(operation, NAMESPACE), params, responseHandler);
	}
	
	public static void driverClientPost(String operation, RequestParams params, 
			AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(operation, NAMESPACE), params, responseHandler);
	}
	
	public static void driverClientPost(String operation, DewellRequestParams params, 
			AsyncHttpResponseHandler responseHandler) {
		// A null DewellRequestParams sends the POST with no parameters rather than calling
		// getRequestParams on null.
		if(params == null) {
			client.post(getAbsoluteUrl(operation, NAMESPACE), null, responseHandler);
		} else {
			client.post(getAbsoluteUrl(operation, NAMESPACE), params.getRequestParams(), responseHandler);
		}
	}
	
	private static String getAbsoluteUrl(String relativeUrl, String nameSpace) {
		// Plain concatenation: the operation "login" gives the base address followed by
		// "tmw/staff/login", and a leading slash in the operation would produce a double slash.
		return getBaseUrl() + nameSpace + relativeUrl;
	}
	
}
