package com.velmeto.UIUeb;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

final class ProgressChromeClient extends WebChromeClient {
	final ShowHtmlActivity activity;
	private final ProgressBar progressBar;
	ProgressChromeClient(ShowHtmlActivity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}
	@Override
	public final boolean onJsAlert(WebView paramWebView, String paramString1, String message, JsResult paramJsResult) {
		Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
		paramJsResult.cancel();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView paramWebView, int paramInt) {
		progressBar.setProgress(paramInt);
		// The bar hides at 100, and this client never shows it again.
		if (paramInt == 100) {
			this.progressBar.setVisibility(View.INVISIBLE);
		}
	}
}
