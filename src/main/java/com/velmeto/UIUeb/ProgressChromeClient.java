/*
 * Chrome client for ShowHtmlActivity. It shows page alerts as short toasts and drives the progress
 * bar, hiding the bar once loading reaches 100.
 */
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
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
		// Cancelling releases the waiting script, and returning true stops the WebView from
		// showing its own alert dialog.
		result.cancel();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		progressBar.setProgress(newProgress);
		// The bar is made invisible, not GONE, so the layout keeps its space.
		if (newProgress == 100) {
			this.progressBar.setVisibility(View.INVISIBLE);
		}
	}
}
