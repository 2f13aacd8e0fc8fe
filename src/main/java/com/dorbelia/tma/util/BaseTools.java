package com.dorbelia.tma.util;

import android.content.Context;

public class BaseTools {

	/**
	 * dip to pixels on the given context's screen.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel for positive values: 3dp at density 1.5 gives 4.5
		// + 0.5, so 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
