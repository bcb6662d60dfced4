package com.velmeto.UIUeb;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TelLinkWebClient extends WebViewClient {
	final ShowHtmlActivity activity;
	TelLinkWebClient(ShowHtmlActivity activity) {
		super();
		this.activity = activity;
	}
	// tel links open the dialer; every other link is loaded in the same WebView
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only the first three characters are tested, so "tel:123" opens the dialer. A URL shorter
		// than three characters makes substring throw.
		if (url.substring(0, 3).endsWith("tel")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			this.activity.startActivity(intent);
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}
