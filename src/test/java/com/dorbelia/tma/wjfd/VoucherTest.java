/*
 * Robolectric tests of the voucher upload screen, opened for delivery 1003 after an account is
 * saved. One test picks an image through a faked content resolver and checks that exactly those
 * bytes reach the backend, Base64-encoded. The other test sends with nothing picked, which is
 * refused, and then leaves by the back button.
 */
package com.dorbelia.tma.wjfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

/** Uploading a voucher. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {
	@Rule
	public final Backend server = new Backend();
	private UploadingVoucherActivity activity;

	@Before
	public void setUp() throws Exception {
		Backend.saveAccount();
		// The screen takes the id as the string extra deliverId, unlike the int deliveryId that
		// the settlement screens use.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadingVoucherActivity.class).putExtra("deliverId", "1003");
		activity = Robolectric.buildActivity(UploadingVoucherActivity.class, intent).setup().get();
	}

	@Test
	public void pickedPictureIsShownAndSent() {
		activity.findViewById(R.id.btn_choice).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri picture = Uri.parse("content://media/external/images/1");
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		// Registers the bytes so that opening the picked Uri through the resolver returns them.
		shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
		// Answers the picker as the gallery would, with the picture's Uri as the result data.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		assertTrue(((ImageView) activity.findViewById(R.id.voucher)).getDrawable() instanceof BitmapDrawable);
		activity.findViewById(R.id.btn_affirm).performClick();
		Backend.waitFor(activity::isFinishing);
		// Delivery 1003 is at index 2 of the deliveries.
		String sent = server.getData().getJSONArray("deliveries").getJSONObject(2).getString("pic");
		// The stored pic must equal the picked bytes encoded as Base64 without line breaks.
		assertEquals(Base64.encodeToString(bytes, Base64.NO_WRAP), sent);
	}

	@Test
	public void sendingWithoutAPictureIsRefused() {
		activity.findViewById(R.id.btn_affirm).performClick();
		assertEquals("请先选择凭证图片", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
		// Nothing was uploaded, so the delivery still has no pic.
		assertNull(server.getData().getJSONArray("deliveries").getJSONObject(2).getString("pic"));
		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
