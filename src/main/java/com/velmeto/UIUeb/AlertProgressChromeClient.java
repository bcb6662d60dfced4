/*
 * Shows page JavaScript alerts as short toasts instead of dialogs, and drives a progress bar from
 * the WebView's load progress, hiding the bar once loading reaches 100.
 */
package com.velmeto.UIUeb;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.view.View;

final class AlertProgressChromeClient extends WebChromeClient {
	final ShowHtmlActivity1 activity;
	private final ProgressBar progressBar;
  AlertProgressChromeClient(ShowHtmlActivity1 activity, ProgressBar progressBar) {
    this.activity=activity;
    this.progressBar = progressBar;
  }
	@Override
  public final boolean onJsAlert(
			WebView view, String url, String message, final JsResult result) {
	  Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	  // Cancelling releases the script waiting on alert(). Returning true tells the WebView the
	  // alert is handled, so it shows no dialog of its own.
	  result.cancel();
	  return true;
  }
 
  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    progressBar.setProgress(newProgress);
    if (newProgress == 100) {
      // 4 is View.INVISIBLE, and 0 (View.VISIBLE) shows the bar again for a later page load.
      progressBar.setVisibility(View.INVISIBLE);
    } else {
      progressBar.setVisibility(View.VISIBLE);
    }
  }
}
