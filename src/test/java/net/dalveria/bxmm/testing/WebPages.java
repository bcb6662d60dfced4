package net.dalveria.bxmm.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What a screen's WebView shows (Robolectric's WebView loads nothing): the page at the address
 * it was last told to load, fetched with the cookies the app gave the WebView, and a tap on one
 * of its links, handed to the screen's WebViewClient as the WebView does.
 */
public final class WebPages {

    public static String page(WebView view) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            data.write(buf, 0, n);
        }
        in.close();
        return new String(data.toByteArray(), "UTF-8");
    }

    /** Taps the link that shows text; returns the address it leads to. */
    public static String tap(WebView view, String text) throws Exception {
        String html = page(view);
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(html);
        assertTrue("no link " + text + " in " + html, m.find());
        String href = new URI(shadowOf(view).getLastLoadedUrl()).resolve(m.group(1).replace("&amp;", "&")).toString();
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(view, href)) {
            view.loadUrl(href);
        }
        return href;
    }
}
