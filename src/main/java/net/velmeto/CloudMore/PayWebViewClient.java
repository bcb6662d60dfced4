/*
 * Sorts each link tapped in the web page screen by prefix: "tel:" opens the dialer, "pay:" is
 * stored in payUrl, "cmd:" closes the screen, and only other links load in the view, with their
 * address recorded for sharing.
 */
package net.velmeto.CloudMore;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

final class PayWebViewClient extends WebViewClient {
	final MoreNavigation activity;

	PayWebViewClient(MoreNavigation activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the view from loading the link; only the last branch sets it to
		// false.
		boolean bCancel = true;
		if (url.startsWith("tel:")) {
			Uri telUrl = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_DIAL, telUrl);
			this.activity.startActivity(intent);
		} else if (url.startsWith("pay:")) {
			this.activity.payUrl = url;
			URLDecoder.decode(url.substring(4));
			MoreNavigation.doNothing();
		} else if (url.startsWith("cmd:")) {
			this.activity.finish();
		} else {
			bCancel = false;
			this.activity.url = url;
		}
		return bCancel;
	}
}
