/*
 * Shows a text or a given view straight through the window manager as an overlay, and removes it
 * again with hide(). The static fields hold the window manager and the views that were last added,
 * so hide() removes whatever the most recent show calls added. Each show call replaces only the
 * stored reference of its own kind.
 */
package com.dorbelia.tma.wjfd.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class CustomToast {

	private static View mView;
	private static WindowManager wm;
	/**
	 * Shared by every call of the text-only overload, which overwrites its fields each time.
	 */
	private static WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
	private static TextView tv = null;

	public static void show(String text, Context context) {
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(20);

		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		mParams.setTitle("Toast");
		// The window takes neither focus nor touches, so input passes to the windows below, and
		// the screen stays on while it is shown.
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

		wm.addView(tv, mParams);
	}

	public static void show(String text, Context context, int resid,
			WindowManager.LayoutParams params) {
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		tv = new TextView(context);
		tv.setText(text);
		tv.setTextAppearance(context, resid);

		wm.addView(tv, params);
	}

	public static void show(View view, Context context,
			WindowManager.LayoutParams params) {
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mView = view;
		wm.addView(mView, params);
	}

	/**
	 * Removes each tracked view and then nulls its reference, so a second hide() does nothing.
	 */
	public static void hide() {
		if (wm != null) {
			if (tv != null) {
				wm.removeView(tv);
				tv = null;
			}

			if (mView != null) {
				wm.removeView(mView);
				mView = null;
			}

			if (tv == null && mView == null) {
				// 没有view要显示，清除变量
				wm = null;
			}
		}
	}

}
