/*
 * Intercepts each link the WebView follows and returns true so the WebView never loads it itself.
 * tel links open the dialer, and a URL containing "/userl/payph.aspx" in any case closes the
 * activity. Every other URL goes through loadPage and so enters the history.
 */
package cn.com.dalveria.browser;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 微型浏览器上由WebView实现网页浏览的处理类 */
public final class BrowserWebViewClient extends WebViewClient {
	final BrowserActivity owner;
	BrowserActivity activity;

	public BrowserWebViewClient(BrowserActivity t,BrowserActivity a) {
		owner = t;
		activity=a;
	}

	public String lastUrl;

	// 只在当前WebView中打开页面
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only the first three characters are tested, case-sensitively, so url must be at least
		// three characters long.
		String temp = url.substring(0, 3);

		if (temp.startsWith("tel")) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			activity.startActivity(it);
		}
		else if (url.toLowerCase().indexOf("/userl/payph.aspx") != -1) {
			activity.finish();
		}
		else {
			lastUrl = url;
			activity.loadPage(url, false);
		}
		return true;
	}
}
