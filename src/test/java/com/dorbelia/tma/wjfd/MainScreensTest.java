/*
 * Checks MainActivity's tabs and the pages reached from them. Each screen is built from an Intent
 * whose extras choose what it shows: auditStatus, JUMP_TO_PAGE to pick a tab, versionUpdate with
 * versionUrl to raise an update dialog, and HTML_PAGE to pick a bundled asset for HtmlActivity.
 * Navigation is checked through the intents each click starts, not by opening their targets, so
 * only the screen under test is created.
 */
package com.dorbelia.tma.wjfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main tabs, the home page, the help and rules pages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

	/**
	 * Builds an explicit MainActivity intent that carries one string extra.
	 */
	private static Intent main(String extra, String value) {
		return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(extra, value);
	}

	@Test
	public void radioButtonsSwitchTabAndColour() {
		// With no JUMP_TO_PAGE extra the screen opens on index_tab.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main("auditStatus", "20")).setup().get();
		assertEquals("index_tab", activity.getTabHost().getCurrentTabTag());
		RadioButton person = activity.findViewById(R.id.radio_person_info);
		person.performClick();
		assertEquals("person_tab", activity.getTabHost().getCurrentTabTag());
		// The checked button takes the number colour and the others turn white, so the colours
		// move with the selection.
		int number = activity.getResources().getColor(R.color.number);
		assertEquals(number, person.getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.white),
				((RadioButton) activity.findViewById(R.id.radio_index)).getCurrentTextColor());
		((RadioButton) activity.findViewById(R.id.radio_home)).performClick();
		assertEquals("home_tab", activity.getTabHost().getCurrentTabTag());
	}

	@Test
	public void jumpToPageSelectsTheTab() {
		// The extra names the tab tag, and the matching radio button is checked along with it.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main("JUMP_TO_PAGE", "delivery_tab")).setup().get();
		assertEquals("delivery_tab", activity.getTabHost().getCurrentTabTag());
		assertTrue(((RadioButton) activity.findViewById(R.id.radio_delivery_list)).isChecked());
	}

	@Test
	public void newVersionShowsUpdateDialogThatOpensTheUrl() {
		// versionUpdate Y makes the screen show an update dialog as soon as it is set up.
		Intent intent = main("versionUpdate", "Y").putExtra("versionUrl", "http://127.0.0.1/download/wjfd.apk");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本，请更新！", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		dialog.findViewById(R.id.result_button).performClick();
		// The button starts a chooser, and the view intent for the download address sits inside it
		// as EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://127.0.0.1/download/wjfd.apk", view.getDataString());
	}

	@Test
	public void homePageBannerButtonsAndHotline() {
		MainPageActivity activity = Robolectric.setupActivity(MainPageActivity.class);
		ViewPager banner = activity.findViewById(R.id.HomeAdvViewPager);
		// Nothing is touched before this wait; the banner advances from item 0 to item 1 on its
		// own.
		Backend.waitFor(() -> banner.getCurrentItem() == 1); // the banner turns by itself
		activity.findViewById(R.id.t1_image_view).performClick();
		Intent cs = shadowOf(activity).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), cs.getComponent().getClassName());
		assertEquals("cs_page", cs.getStringExtra("HTML_PAGE"));
		// The goods and delivery buttons go back through MainActivity and name their tab in
		// JUMP_TO_PAGE; the order button opens MainActivity too.
		activity.findViewById(R.id.goodsListWithCarrierNatural).performClick();
		assertEquals("home_tab", shadowOf(activity).getNextStartedActivity().getStringExtra("JUMP_TO_PAGE"));
		activity.findViewById(R.id.myDeliveryListWithCarrierNatural).performClick();
		assertEquals("delivery_tab", shadowOf(activity).getNextStartedActivity().getStringExtra("JUMP_TO_PAGE"));
		activity.findViewById(R.id.myOrderListWithCarrierNatural).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The hotline text places a direct call with ACTION_CALL and a tel: URI.
		activity.findViewById(R.id.phoneText).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		// A single back press answers with the press-again hint.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void htmlPagesShowTheirAssets() throws Exception {
		// HTML_PAGE selects the asset: cs_page loads cs.html and rual_page loads demo_fw.html,
		// both from the asset folder.
		Intent cs = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class).putExtra("HTML_PAGE", "cs_page");
		HtmlActivity activity = Robolectric.buildActivity(HtmlActivity.class, cs).setup().get();
		WebView web = activity.findViewById(R.id.order_detail_webView);
		assertEquals("file:///android_asset/cs.html", shadowOf(web).getLastLoadedUrl());
		// The support page contains the same hotline number that the home page dials.
		assertTrue(new String(activity.getAssets().open("cs.html").readAllBytes(), "UTF-8").contains("4000000000"));
		activity.findViewById(R.id.back_web).performClick();
		assertTrue(activity.isFinishing());
		Intent rules = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class).putExtra("HTML_PAGE", "rual_page");
		HtmlActivity rulesPage = Robolectric.buildActivity(HtmlActivity.class, rules).setup().get();
		assertEquals("file:///android_asset/demo_fw.html",
				shadowOf((WebView) rulesPage.findViewById(R.id.order_detail_webView)).getLastLoadedUrl());
		// The rules asset is checked to be non-empty, since the page shows nothing else.
		assertTrue(rulesPage.getAssets().open("demo_fw.html").available() > 0);
	}
}
