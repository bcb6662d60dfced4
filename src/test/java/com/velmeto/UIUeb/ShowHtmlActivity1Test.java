/*
 * Opens ShowHtmlActivity1 for a page with id0 of -1 and walks through its controls. The WebView
 * loads the given url under the given title, a page alert surfaces as a toast, and progress 100
 * hides the bar. The share button sends title, url and a fixed download footer through a chooser.
 * The download button asks in a dialog and then views a ppt link, and the back button finishes the
 * screen.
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
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ShowHtmlActivity1Test {

    /**
     * The Essay page with id=5 is loaded as given; the id0 extra passed separately as -1 is what
     * makes downbtn the download button.
     */
    static final String PAGE = "http://www.server.example/insInfo/Essay.aspx?id=5";

    @Test
    public void thePageIsSharedFromItsOwnButtonAndTheGuideOffered() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, ShowHtmlActivity1.class).putExtra("name", "两全保险是什么").putExtra("url", PAGE).putExtra("id0", "-1");
        ShowHtmlActivity1 html = Robolectric.buildActivity(ShowHtmlActivity1.class, open).setup().get();
        WebView web = (WebView) html.findViewById(R.id.webView01);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("两全保险是什么", ((TextView) html.findViewById(R.id.htmltitle)).getText().toString());

        // the page's alerts come as toasts; the bar goes when loaded
        shadowOf(web).getWebChromeClient().onJsAlert(web, PAGE, "已收藏", new android.webkit.JsResult(null) { });
        // The chrome client is called directly, as a real WebView would, and the alert text is
        // read back as the newest toast.
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, ((ProgressBar) html.findViewById(R.id.progressBar1)).getVisibility());

        html.findViewById(R.id.fxbtn).performClick();
        // Sharing starts a chooser, and the real SEND intent is nested in its EXTRA_INTENT.
        Intent send = shadowOf(html).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("两全保险是什么\n" + PAGE + "\n\n更多保险知识与资讯请下载保险妈妈 ！免费安装、免费注册、免费浏览！\n http://www.app-portal.example/WebP/down.aspx",
                send.getStringExtra(Intent.EXTRA_TEXT));

        Button down = (Button) html.findViewById(R.id.downbtn);
        assertEquals("下载", down.getText().toString());
        down.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载完成后使用金山wps、office可以观看保险妈妈说明ppt。", String.valueOf(shadowOf(ask).getMessage()));
        // The VIEW intent starts only after the positive button, so the looper is idled before
        // reading it.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(html).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://ppt.vendor.example/docs/intro.ppt", view.getDataString());

        // The back button ends the screen; isFinishing turns true once finish has been called.
        html.findViewById(R.id.backbtn).performClick();
        assertTrue(html.isFinishing());
    }
}
