package net.velmeto.InsuranceCard;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Routes page alerts and load progress into MainCardAct's views.
 */
final class MainCardWebChromeClient extends WebChromeClient {

    private final MainCardAct activity;

    MainCardWebChromeClient(MainCardAct activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message,
                                   JsResult result) {
        // The alert is shown as a toast instead of a dialog.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // Cancelling the result lets the page's alert() return at once; true tells WebView no
        // dialog of its own is needed.
        result.cancel();
        return true;
    }

    /**
     * 更新进度条，加载完成后隐藏进度条。
     *
     * @param newProgress 0-100
     */
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
