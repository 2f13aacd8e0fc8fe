/*
 * Turns on JavaScript in a WebView and loads one bundled asset page chosen by type. For the first
 * two types it also exposes the given object to the page's scripts under a name specific to that
 * page.
 */
package com.dorbelia.tma.util;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtil {

	@SuppressLint("SetJavaScriptEnabled")
	public WebViewUtil(WebView webView, Object content, String type) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);  
		// An unrecognized type loads nothing, and a null type throws NullPointerException.
		if(type.equals("order_detail")) {
			webView.addJavascriptInterface(content, "orderInterface");
			webView.loadUrl("file:///android_asset/order_detail.html");
		}
		if(type.equals("cs_page")) {
			webView.addJavascriptInterface(content, "csInterface");
			webView.loadUrl("file:///android_asset/cs.html");
		}
		if(type.equals("rual_page")) {
			webView.loadUrl("file:///android_asset/demo_fw.html");
		}
	}
}
