/* Stand-in for the GeTui push SDK (a push service, not rebuilt here): calls are accepted, nothing is received. */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}

	public void turnOnPush(Context context) {
	}
}
