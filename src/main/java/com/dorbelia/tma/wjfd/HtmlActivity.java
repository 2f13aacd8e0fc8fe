/*
 * Loads the page named by the HTML_PAGE extra into the WebView through WebViewUtil and closes on
 * the back button; the WebViewUtil instance is not kept after it is constructed.
 */
package com.dorbelia.tma.wjfd;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dorbelia.tma.util.WebViewUtil;

/**
 * Shows one of the app's pages, named by the HTML_PAGE extra (cs_page, rual_page).
 */
public class HtmlActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);
		WebView webView = (WebView) findViewById(R.id.order_detail_webView);
		new WebViewUtil(webView, this, getIntent().getStringExtra("HTML_PAGE"));
		findViewById(R.id.back_web).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
