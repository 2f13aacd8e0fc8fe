/* Stand-in for Umeng analytics (an analytics service, not rebuilt here): calls are accepted, nothing is sent. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void reportError(Context context, Throwable error) {
	}
}
