/*
 * Exercises sign-in against the Backend rule's server with typed credentials, an account saved in
 * preferences, a session that has lapsed mid-call, and replies the response handler cannot use. A
 * successful sign-in stores the password under staff_info and the user name under user, then opens
 * MainActivity with auditStatus and versionUpdate extras. In the tests checked here, a failure
 * shows a toast and leaves no account saved.
 */
package com.dorbelia.tma.wjfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbelia.tma.util.DewellHttpResponseHandler;
import com.dorbelia.tma.view.Result;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Sign in, automatic sign-in, session renewal. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public final Backend server = new Backend();

	/**
	 * Opens a fresh LoginActivity, types the fixed account with the given password and presses
	 * sign in; the reply is handled later, so callers wait on its effects.
	 */
	private LoginActivity signIn(String password) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.uid)).setText("13800000001");
		((EditText) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.sign_in_button).performClick();
		return activity;
	}

	@Test
	public void signInSavesAccountAndOpensMain() {
		LoginActivity activity = signIn("123456");
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("20", main.getStringExtra("auditStatus"));
		assertEquals("N", main.getStringExtra("versionUpdate"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		SharedPreferences staff = activity.getSharedPreferences("staff_info", 0);
		assertEquals("123456", staff.getString("password", null));
		assertEquals("张三", activity.getSharedPreferences("user", 0).getString("user_name", null));
	}

	@Test
	public void wrongPasswordShowsMessageAndClearsField() {
		LoginActivity activity = signIn("bad");
		Backend.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected password empties the field, starts nothing and writes no loginName.
		assertEquals("", ((EditText) activity.findViewById(R.id.password)).getText().toString());
		assertNull(shadowOf(activity).peekNextStartedActivity());
		assertNull(activity.getSharedPreferences("staff_info", 0).getString("loginName", null));
	}

	@Test
	public void savedAccountSignsInWithoutTyping() {
		Backend.saveAccount();
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		// With an account already saved, the login screen signs in by itself and opens
		// MainActivity.
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void expiredSessionSignsInAgainAndRepeatsTheCall() {
		Backend.saveAccount(); // no session yet: staff.query answers 999 first
		MyInfoNewActivity activity = Robolectric.setupActivity(MyInfoNewActivity.class);
		TextView name = activity.findViewById(R.id.main_iwant);
		// The name field fills only after the repeated staff.query succeeds, so non-empty text
		// shows that both the sign-in and the retry ran.
		Backend.waitFor(() -> name.getText().length() > 0);
		assertEquals("张三", name.getText().toString());
	}

	@Test
	public void firstStartShowsTheFormWithItsButton() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		// Advances the main looper one second so that the delayed animation has run before
		// visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the delayed animation
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_uid_inp_layout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());
	}

	@Test
	public void aReplyThatIsNotJsonFailsTheCall() {
		// An array lets the anonymous handler record the error code it receives.
		int[] failure = { 0 };
		new DewellHttpResponseHandler() {
			public void onFailure(int errorNo, String strMsg, String data) {
				failure[0] = errorNo;
			}

			public void onSuccess(Result rs) {
			}
		}.onSuccess(200, null, "<html>");
		// A 200 reply whose body is not JSON goes to onFailure with -2 instead of to
		// onSuccess(Result).
		assertEquals(-2, failure[0]);
	}

	@Test
	public void renewalWithoutASavedAccountOrWithAWrongPasswordGivesUpWithTheFirstError() {
		// No account is saved here, so renewal cannot sign in and the expired-session message is
		// shown.
		Robolectric.setupActivity(MyInfoNewActivity.class);
		Backend.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// Resetting toasts keeps the first case's message from satisfying the second wait.
		ShadowToast.reset();
		// A saved account with a wrong password fails renewal the same way, and the name field
		// stays empty.
		RuntimeEnvironment.getApplication().getSharedPreferences("staff_info", 0).edit().putString("loginName", "13800000001").putString("password", "bad").commit();
		MyInfoNewActivity activity = Robolectric.setupActivity(MyInfoNewActivity.class);
		Backend.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((TextView) activity.findViewById(R.id.main_iwant)).getText().toString());
	}
}
