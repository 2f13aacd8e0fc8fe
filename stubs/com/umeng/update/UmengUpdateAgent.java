/* Stand-in for Umeng update (an update service, not rebuilt here): calls are accepted, no update is offered. */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void setDeltaUpdate(boolean deltaUpdate) {
	}

	public static void update(Context context) {
	}
}
