/*
 * Static entry points that open the payment screen or the in-app web page. Both first get a
 * session token from TokenProvider. When that fails, they toast the token message and return false
 * without starting anything. openWebView checks the token only when login is required. It then
 * resolves relative addresses against UebClient's base URL and passes them to ActWebView with the
 * title and share settings.
 */
package cn.com.dalveria.act_base;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.com.dalveria.alipay.ActPayByAli;
import cn.com.dalveria.net.UebClient;

import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

public final class PayLauncher {

	public static boolean openPayment(Context c) {
		boolean result = true;
		TokenResult t = TokenProvider.fetchToken(c);
		if (!t.success) {
			Toast.makeText(c, t.message, Toast.LENGTH_LONG).show();
			result = false;
		} else {
			Intent intent = new Intent();
			intent.setClass(c, ActPayByAli.class);
			c.startActivity(intent);
		}
		return result;
	}

	public static boolean openWebView(Context c, String url, boolean requireLogin, String title, boolean showUpload, String shareUrl) {
		boolean result = true;
		if (requireLogin) {
			TokenResult t = TokenProvider.fetchToken(c);
			if(!t.success){
				Toast.makeText(c, t.message, Toast.LENGTH_LONG).show();
				return false;
			}
			// This runs before ActWebView starts, so the session cookie for the base URL is
			// already in place when the page loads.
			TokenProvider.syncCookie(c, UebClient.getBaseUrl(), t.sessionToken);
		}
		// Any URL that does not start with "http" is treated as relative, so "a/b.aspx" becomes the
		// base URL followed by "a/b.aspx".
		if (!url.toLowerCase().startsWith("http"))
			url = UebClient.getBaseUrl() + url;

		Intent intent = new Intent();
		intent.putExtra("title", title);
		// showUpload becomes the "share" extra, which decides share button visibility in
		// ActWebView.
		intent.putExtra("share", showUpload);
		intent.putExtra("shareMsg", shareUrl);
		intent.putExtra("url", url);
		intent.setClass(c, ActWebView.class);
		c.startActivity(intent);

		return result;
	}

}
