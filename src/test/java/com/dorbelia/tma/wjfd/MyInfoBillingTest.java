/*
 * Robolectric tests of the staff member's own page and of the billing totals screen, each run
 * against the Backend rule's server after setUp has saved an account. The first test waits for the
 * profile fields to load, then checks the intents that the bill row and the sign-out button start,
 * the cleared preference and the toast on back. The second test moves the billing screen's start
 * date through its date dialog and searches each time. It then reloads the totals through the
 * STAFFBILL_CHANGE broadcast instead of the search button.
 */
package com.dorbelia.tma.wjfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbelia.tma.view.StaffBilling;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** My info and sign-out, billing totals. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoBillingTest {
	/**
	 * A JUnit rule, so it is set up around every test of the class.
	 */
	@Rule
	public final Backend server = new Backend();

	@Before
	public void setUp() throws Exception {
		// Runs before any activity in a test is created, so whatever it stores is already there
		// when each screen first reads it.
		Backend.saveAccount();
	}

	@Test
	public void myInfoBillRowAndSignOut() {
		MyInfoNewActivity activity = Robolectric.setupActivity(MyInfoNewActivity.class);
		TextView company = activity.findViewById(R.id.my_company);
		// The profile reaches the screen later, so the assertions below wait until the company
		// field has text.
		Backend.waitFor(() -> company.getText().length() > 0);
		assertEquals("多贝利亚物流", company.getText().toString());
		assertEquals("13800000001", ((TextView) activity.findViewById(R.id.my_phone)).getText().toString());
		activity.findViewById(R.id.my_bill_info).performClick();
		// getNextStartedActivity removes the intent it returns, so the sign-out check below sees
		// only the intent started after this one.
		assertEquals(StaffBillingDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btn_login_out).performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Masking with the flag checks only that CLEAR_TASK is set, whatever other flags the
		// intent also carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Sign-out must have removed the stored login name from the staff_info preferences.
		assertNull(activity.getSharedPreferences("staff_info", 0).getString("loginName", null));
		// One back press only shows the toast; the test never presses a second time.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Casts the adapter's item, so a position must hold a StaffBilling row; the footer sits at the
	 * last position, after the goods type rows.
	 */
	private static StaffBilling row(ListView list, int position) {
		return (StaffBilling) list.getAdapter().getItem(position);
	}

	/** Picks a date in the dialog that the field opens. */
	private static void pick(TextView field, Calendar day) {
		// Clicking the field must open an AlertDialog, or the cast below fails.
		field.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// The positive button applies the date, but the field changes only after the looper runs.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
	}

	@Test
	public void todayThenAPickedRangeThenNothingThenTheBroadcast() {
		ActivityController<StaffBillingDetailActivity> controller = Robolectric.buildActivity(StaffBillingDetailActivity.class).setup();
		StaffBillingDetailActivity activity = controller.get();
		ListView list = activity.findViewById(R.id.content_view);
		// The adapter is set only once the first reply is in, so after this wait today's totals
		// are shown.
		Backend.waitFor(() -> list.getAdapter() != null);
		assertEquals(2 + 1, list.getCount()); // today's two goods types and the footer
		// A zero delta is exact: 120.5 + 30 gives 150.5 with no rounding left over.
		assertEquals(150.5, row(list, 0).getInitWeight(), 0);
		TextView start = activity.findViewById(R.id.rq_start);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -5);
		pick(start, day);
		// Compares only the first ten characters, the yyyy-MM-dd part, because the field may carry
		// more after the date.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), start.getText().toString().substring(0, 10));
		activity.findViewById(R.id.ll_search_by_time).performClick();
		// From five days back the totals cover three goods types, plus the footer row.
		Backend.waitFor(() -> list.getCount() == 3 + 1);
		// -5 + 6 = +1, so the start now lies tomorrow.
		day.add(Calendar.DAY_OF_MONTH, 6);
		pick(start, day); // from tomorrow: nothing
		activity.findViewById(R.id.ll_search_by_time).performClick();
		View empty = activity.findViewById(R.id.linearnodate);
		// An empty result shows the no-data view rather than an empty list.
		Backend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		// +1 - 6 = -5, the same start as the first search.
		day.add(Calendar.DAY_OF_MONTH, -6);
		pick(start, day); // five days ago again, not searched: the broadcast reloads with it
		controller.pause().stop().restart(); // registers its receiver again
		Intent change = new Intent("com.dorbelia.tma.STAFFBILL_CHANGE");
		// After the stop and restart there must be exactly one receiver for the action, neither
		// none nor a duplicate.
		assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(change).size());
		activity.sendBroadcast(change);
		// Waits until the list is shown again after the reload.
		Backend.waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(150.5, row(list, 0).getInitWeight(), 0); // 120.5 + 30, not 75 from ten days ago
	}
}
