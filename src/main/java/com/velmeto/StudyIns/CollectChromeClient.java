/*
 * Chrome client for the collection web view that turns page alerts into short toasts and drives
 * the activity's progress bar from load progress.
 */
package com.velmeto.StudyIns;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

final class CollectChromeClient extends WebChromeClient {

    final CollectAct activity;

    CollectChromeClient(CollectAct act) {
        activity = act;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // Cancelling the result and returning true tells the web view the alert is handled, so no
        // dialog is shown and the page script goes on.
        result.cancel();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // The bar is hidden at 100 and shown again by a later page load.
        if(newProgress==100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
