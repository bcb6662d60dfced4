/*
 * Checks ShowHtmlActivity, built by page() with a title, a url and an id0. With an ordinary id it
 * loads the url under its title, mirrors load progress on a bar hidden at 100, and loads followed
 * http links in the same WebView. It turns tel: links into a dial intent and shares the title, url
 * and footer through a chooser. With id0 of -1 the same button becomes a download button whose
 * dialog starts a ppt VIEW only after the positive answer.
 */
package com.velmeto.UIUeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class ShowHtmlActivityTest {

    static final String PAGE = "http://www.server.example/insInfo/Essay.aspx?id=2";

    /**
     * Every test uses the same title and url; only id0 varies, and it decides what downbtn does.
     */
    private static Intent page(String id0) {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(app, ShowHtmlActivity.class).putExtra("name", "保险金额与保险费").putExtra("url", PAGE).putExtra("id0", id0);
    }

    @Test
    public void thePageIsShownUnderItsTitleAndShared() {
        ShowHtmlActivity html = Robolectric.buildActivity(ShowHtmlActivity.class, page("2")).setup().get();
        WebView web = (WebView) html.findViewById(R.id.webView01);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("保险金额与保险费", ((TextView) html.findViewById(R.id.htmltitle)).getText().toString());

        // loading shows on the bar, which goes at 100
        ProgressBar bar = (ProgressBar) html.findViewById(R.id.progressBar1);
        // Progress 40 is copied straight onto the bar; at 100 the bar turns INVISIBLE rather than
        // GONE, so it keeps its space in the layout.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, bar.getVisibility());

        // links load in place, tel: links dial
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.server.example/insInfo/Essay.aspx?id=3");
        // The http link is loaded by the same WebView, so the last loaded url moves to the id=3
        // page rather than another app being started.
        assertEquals("http://www.server.example/insInfo/Essay.aspx?id=3", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:13800138000");
        // The tel: link is not loaded; it leaves as an ACTION_DIAL intent with the same uri, which
        // opens the dialler without placing the call.
        Intent dial = shadowOf(html).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138000", dial.getDataString());

        Button share = (Button) html.findViewById(R.id.downbtn);
        assertEquals("分享", share.getText().toString());
        share.performClick();
        Intent chooser = shadowOf(html).getNextStartedActivity();
        // The chooser wraps the SEND intent, whose text is the title, a newline, the url, a blank
        // line and the fixed download footer.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("保险金额与保险费\n" + PAGE + "\n\n更多保险知识与资讯请下载保险妈妈 ！免费安装、免费注册、免费浏览！\n http://www.app-portal.example/WebP/down.aspx",
                send.getStringExtra(Intent.EXTRA_TEXT));

        html.findViewById(R.id.backbtn).performClick();
        assertTrue(html.isFinishing());
    }

    @Test
    public void anIdOfMinusOneOffersTheGuideToDownload() {
        ShowHtmlActivity html = Robolectric.buildActivity(ShowHtmlActivity.class, page("-1")).setup().get();
        Button down = (Button) html.findViewById(R.id.downbtn);
        assertEquals("下载", down.getText().toString());
        down.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载保险妈妈说明ppt", String.valueOf(shadowOf(ask).getTitle()));
        // The negative answer just closes the dialog; after idling, the null shows that no intent
        // was started.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(html).getNextStartedActivity());

        // A second press builds a new dialog, fetched again as the latest one, and its positive
        // answer starts the VIEW of the guide.
        down.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(html).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://ppt.doc-host.example/files/guide.ppt", view.getDataString());
    }
}
