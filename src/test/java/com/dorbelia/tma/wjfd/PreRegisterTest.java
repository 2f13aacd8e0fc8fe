/*
 * Robolectric tests of the pre-registration screen against the Backend rule's server. One test
 * requests a code, reads it from the backend's data and registers with it. Others walk the form's
 * checks in the order the screen applies them, and refuse a short number before any code is sent.
 * They also show the server's message in a dialog for a wrong code and open the rules page. The
 * last test fills the code from an SMS broadcast whose raw message deliverPdu builds.
 */
package com.dorbelia.tma.wjfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Pre-registration. */
@RunWith(RobolectricTestRunner.class)
public class PreRegisterTest {
	@Rule
	public final Backend server = new Backend();
	/**
	 * Built fresh before every test, so no typed text carries over from one test to the next.
	 */
	private PreRegisterActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.setupActivity(PreRegisterActivity.class);
	}

	/**
	 * Sets the text directly; no key events are sent.
	 */
	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Returns the latest toast, which after a failed check is that check's message; it is null if
	 * no toast has appeared yet.
	 */
	private String register() {
		activity.findViewById(R.id.pre_register_button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void codeThenRegisterOpensLoginAndTheAccountSignsIn() {
		type(R.id.phone_number, "13911112222");
		Button codeButton = activity.findViewById(R.id.preregister_verify_code_button);
		codeButton.performClick();
		// The code is requested off the main thread, so this waits until the backend holds exactly
		// one code.
		Backend.waitFor(() -> server.getData().getJSONArray("verifyCodes").size() == 1);
		Backend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// startsWith, since the label may go on past the resend text.
		assertTrue(codeButton.getText().toString().startsWith("重发验证码"));
		// Reads the code that the backend generated, so the test never needs to know its value
		// beforehand.
		JSONObject sent = server.getData().getJSONArray("verifyCodes").getJSONObject(0);
		type(R.id.user_name, "孙五");
		type(R.id.preregister_verify_code, sent.getString("code"));
		type(R.id.password, "abcdef");
		type(R.id.con_password, "abcdef");
		((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
		register();
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Index 2 is the entry after the two that the data starts with, the count that
		// eachFieldIsCheckedBeforeSending asserts.
		assertEquals("abcdef", server.getData().getJSONArray("staff").getJSONObject(2).getString("password"));
	}

	@Test
	public void eachFieldIsCheckedBeforeSending() {
		// Each step fills only the field that the previous message named, so the messages prove
		// the order of the checks and that they stop at the first failure.
		assertEquals("真实名称不能为空。", register());
		type(R.id.user_name, "孙五");
		assertEquals("手机号不能为空。", register());
		// A three-digit number is refused as malformed, not as empty.
		type(R.id.phone_number, "139");
		assertEquals("请输入正确的手机号码。", register());
		type(R.id.phone_number, "13911112222");
		assertEquals("验证码不能为空。", register());
		type(R.id.preregister_verify_code, "123456");
		assertEquals("密码不能为空。", register());
		// Three characters are below the six-character minimum.
		type(R.id.password, "abc");
		assertEquals("密码长度不得少于6个字符。", register());
		type(R.id.password, "abcdef");
		type(R.id.con_password, "abcdeg");
		assertEquals("两次密码输入不一致，请检查。", register());
		type(R.id.con_password, "abcdef");
		assertEquals("请先同意交易规则。", register());
		// None of the refused attempts reached the backend, because the staff list still has its
		// two entries.
		assertTrue(server.getData().getJSONArray("staff").size() == 2);
	}

	@Test
	public void shortMobileGetsNoCode() {
		// Seven digits, refused before any request is made.
		type(R.id.phone_number, "1391111");
		activity.findViewById(R.id.preregister_verify_code_button).performClick();
		// This message has no final full stop, unlike the one the register check shows for a
		// malformed number.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(server.getData().getJSONArray("verifyCodes").isEmpty());
	}

	@Test
	public void wrongCodeShowsResultDialog() {
		type(R.id.user_name, "孙五");
		type(R.id.phone_number, "13911112222");
		// No code was requested in this test, so the backend can match no issued code.
		type(R.id.preregister_verify_code, "000000");
		type(R.id.password, "abcdef");
		type(R.id.con_password, "abcdef");
		((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
		register();
		// Waits until the latest dialog carries a dialog_message view, the view that holds the
		// server's reply.
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("验证码错误", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		// A failed registration starts no activity.
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void rulesLinkOpensTheRulesPage() {
		activity.findViewById(R.id.sale_rual).performClick();
		Intent html = shadowOf(activity).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), html.getComponent().getClassName());
		// The page to show travels as the HTML_PAGE extra.
		assertEquals("rual_page", html.getStringExtra("HTML_PAGE"));
	}

	@Test
	public void incomingSmsFillsTheCode() throws Exception {
		Bundle extras = new Bundle();
		// The pdus extra holds an Object array of raw PDU byte arrays, the form in which the
		// platform's SMS_RECEIVED broadcast carries messages.
		extras.putSerializable("pdus", new Object[] { deliverPdu("10650000000000", "您的验证码是654321") });
		activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
		Backend.waitFor(() -> true);
		// The six digits from the body end up alone in the code field.
		assertEquals("654321", ((EditText) activity.findViewById(R.id.preregister_verify_code)).getText().toString());
	}

	/** A GSM SMS-DELIVER PDU in UCS-2, as the radio hands it over. */
	private static byte[] deliverPdu(String from, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// A zero SMSC length byte means no service centre address precedes the message.
		pdu.write(0); // no SMSC
		pdu.write(0x04); // SMS-DELIVER
		// The address length counts digits, not bytes: 14 for this sender.
		pdu.write(from.length());
		// 0x81 is the GSM type-of-address byte for an unknown number type in the ISDN numbering
		// plan.
		pdu.write(0x81);
		// Digits are packed two per byte, so an odd count is padded with F.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is written swapped: the digits "10" become "01", which parses as the byte
			// 0x01.
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0); // protocol
		pdu.write(0x08); // UCS-2
		// Seven bytes fill the timestamp field; the test never reads it.
		pdu.writeBytes(new byte[] { 0x62, 0x21, 0x21, 0x21, 0x00, 0x00, 0x00 }); // timestamp
		// UCS-2 is written as UTF-16 big-endian; every character of this body is in the Basic
		// Multilingual Plane, so each takes two bytes.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		// For UCS-2 the length counts bytes: the 12 characters of the body give 24.
		pdu.write(text.length);
		pdu.writeBytes(text);
		return pdu.toByteArray();
	}
}
