package com.dorbelia.tma.wjfd;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the backend replacement on loopback, then the launcher activity in the host
 * (Robolectric) with the manifest's application; writes target/start/login.png and prints the
 * texts on screen. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Rule
	public final Backend server = new Backend();

	@Test
	public void start() throws Exception {
		System.out.println("backend at " + server.getBaseUrl());
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		View root = activity.getWindow().getDecorView();
		// setupActivity has already laid out the window, so the root has its final size here.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// 30 rounds of 100 ms give the animations 3 s of looper time.
		for (int i = 0; i < 30; i++) { // the login form appears after a delayed animation
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			// the host draws a frame at this time (its ViewRootImpl has no surface here)
			ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
			// Drawing every round lets the animations advance with each new drawing time.
			root.draw(new Canvas(bitmap));
		}
		File png = new File("target/start/login.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
		printTexts(root);
	}

	/** The texts of the views that the host draws: visible ones, and invisible ones while animated. */
	private static void printTexts(View view) {
		// An invisible view with an animation on it is still drawn, for instance while fading in,
		// so it is kept; otherwise its whole subtree is skipped.
		if (view.getVisibility() != View.VISIBLE && view.getAnimation() == null) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// The hint is shown in parentheses only while the field is empty.
			System.out.println("  [" + text.getClass().getSimpleName() + "] " + text.getText()
					+ (text.getHint() != null && text.getText().length() == 0 ? "(" + text.getHint() + ")" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
