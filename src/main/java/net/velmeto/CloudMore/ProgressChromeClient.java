/*
 * Ties page loading to a progress bar and shows page script alerts as short toasts instead of
 * dialogs.
 */
package net.velmeto.CloudMore;

import android.app.Activity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

public final class ProgressChromeClient extends WebChromeClient {
	private final ProgressBar progressBar;
	final Activity activity;

	public ProgressChromeClient(Activity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
		// Cancelling the result lets the page script go on as if the alert were dismissed, and
		// returning true suppresses the view's own dialog.
		result.cancel();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Progress runs from 0 to 100, the same range as the bar's maximum set in MoreNavigation.
		progressBar.setProgress(newProgress);
		if (newProgress == 100) {
			// The bar is hidden at 100 and shown again by a later page load.
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}
	}
}
