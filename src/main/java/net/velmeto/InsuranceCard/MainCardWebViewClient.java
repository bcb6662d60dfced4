package net.velmeto.InsuranceCard;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation inside the card WebView.
 */
final class MainCardWebViewClient extends WebViewClient {

    private final MainCardAct activity;

    private MainCardWebViewClient(MainCardAct activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this only delegates.
     */
    MainCardWebViewClient(MainCardAct activity, byte unused) {
        this(activity);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading here and returning true keeps followed links in this WebView instead of an
        // outside browser.
        view.loadUrl(url);
        return true;
    }
}
