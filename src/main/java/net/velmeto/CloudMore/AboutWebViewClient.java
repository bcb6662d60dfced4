/*
 * Keeps page navigation inside the about screen's web view, except telephone links, which open the
 * dialer with the number filled in.
 */
package net.velmeto.CloudMore;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AboutWebViewClient extends WebViewClient {
	final AboutVelmetoAct activity;

	AboutWebViewClient(AboutVelmetoAct activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Matches any URL whose first three characters are "tel", so "tel:123" opens the dialer.
		if (url.substring(0, 3).endsWith("tel")) {
			Uri telUrl = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_DIAL, telUrl);
			this.activity.startActivity(intent);
			return true;
		}

		// Loading here and returning true keeps the page in this view instead of an outside
		// browser.
		view.loadUrl(url);
		return true;
	}
}
