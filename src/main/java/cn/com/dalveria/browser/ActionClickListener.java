/*
 * WebView chrome client that shows page alerts as short toasts and drives a progress bar from load
 * progress, hiding the bar once progress reaches 100.
 */
package cn.com.dalveria.browser;

import android.app.Activity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

public final class ActionClickListener extends WebChromeClient {
    public Activity m_act;
    final LetterClickListener owner;
    public ProgressBar m_progressBar1;

    public ActionClickListener(LetterClickListener letterclicklistener, Activity act, ProgressBar progressBar) {
        super();
        owner = letterclicklistener;
        m_progressBar1 = progressBar;
        m_act = act;
    }


    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Toast.makeText(m_act, message, Toast.LENGTH_SHORT).show();
        // Cancelling the result and returning true marks the alert as handled, so the WebView
        // shows no dialog of its own.
        result.cancel();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        m_progressBar1.setProgress(newProgress);
        if (newProgress == 100) {
            m_progressBar1.setVisibility(View.GONE);
            String title = view.getTitle();
            // A finished load with an empty title is taken as a failed page and swapped for the
            // bundled error page; a null title skips this.
            if (title != null && title.equals("")) {
                view.loadUrl("file:///android_asset/neterr.html");
            }
        } else {
            m_progressBar1.setVisibility(View.VISIBLE);
        }
    }
}
