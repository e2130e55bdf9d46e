package com.cyvotia.app477335.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The page inside PhoneGapActivityGroup: a WebView with JavaScript that shows the bundled
 * www/index.html. The forwarded "section" extra is not needed here.
 */
public class PhoneGapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/www/index.html");
		setContentView(webView);
	}
}
