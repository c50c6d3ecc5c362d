/*
 * Opens a WebView filling the screen on a URL passed in intent extras. show packs the title and
 * URL into the intent and starts the activity; onCreate reads them back, sets the title only when
 * one was given and loads the URL.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a web page of the platform, with its title when one is given.
 */
public class WebActivity extends Activity {
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URL = "url";

	public static void show(Context context, String title, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_URL, url);
		// Starting an activity from a non-Activity context, such as the application, needs
		// FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		// Without a title extra the activity keeps its default title.
		if (title != null) {
			setTitle(title);
		}
		// The WebView is built in code, so no layout resource is needed.
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
