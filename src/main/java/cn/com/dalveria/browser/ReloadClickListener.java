/*
 * Reloads currentUrl directly into the WebView, bypassing loadPage, so the history and the button
 * states stay unchanged.
 */
package cn.com.dalveria.browser;

import android.view.View;

/** 导航栏“刷新操作”处理类 */
public final class ReloadClickListener implements View.OnClickListener {
	final BrowserActivity activity;

	public ReloadClickListener(BrowserActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(View v) {
		activity.webView.loadUrl(activity.currentUrl);
	}
}
