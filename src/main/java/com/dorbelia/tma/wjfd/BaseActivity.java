package com.dorbelia.tma.wjfd;

import android.app.Activity;
import android.os.Bundle;

import com.dorbelia.tma.wjfd.httpapi.HttpClientApi;

/**
 * Base of the screens: holds the server client, unless a subclass set it before onCreate.
 */
public class BaseActivity extends Activity {
	protected HttpClientApi httpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A subclass may assign httpClient before calling super.onCreate. Only an unset client is
		// replaced.
		if (httpClient == null) {
			httpClient = new HttpClientApi(this);
		}
	}

	public HttpClientApi getHttpClientApi() {
		return httpClient;
	}
}
