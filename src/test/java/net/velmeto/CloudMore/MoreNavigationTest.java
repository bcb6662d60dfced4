/*
 * Checks the general web screen, which is opened with title, flag and url extras. Flag 1 shows the
 * share button and flag 0 hides it. Its WebView client lets ordinary links load in the view and
 * turns tel: into ACTION_DIAL. It records pay: links without starting anything, and finishes the
 * screen on cmd:back. Payment results arrive as Messages on resultHandler and are shown as HTML
 * through loadDataWithBaseURL.
 */
package net.velmeto.CloudMore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class MoreNavigationTest {
    static final String SITE = "http://www.server.example/wx/ph/home.ashx?uid=439";

    @Before
    public void setUp() {
        // Each test starts with no logged-in account.
        Accounts.reset();
    }

    /** As the customer map's platform marker opens it. */
    private static MoreNavigation open(int flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreNavigation.class)
                .putExtra("title", "示例平台微网站").putExtra("flag", flag).putExtra("url", SITE);
        // Each call builds a new activity, so a screen that has finished can be replaced by a
        // fresh one.
        return Robolectric.buildActivity(MoreNavigation.class, intent).setup().get();
    }

    @Test
    public void showsThePageHandlesItsLinksAndShares() throws Exception {
        MoreNavigation nav = open(1);
        WebView view = (WebView) nav.findViewById(R.id.webView1);
        assertEquals(SITE, shadowOf(view).getLastLoadedUrl());
        assertEquals("示例平台微网站", ((TextView) nav.findViewById(R.id.htmltitle)).getText().toString());
        assertEquals(View.VISIBLE, nav.findViewById(R.id.fxbtn1).getVisibility());

        WebViewClient client = shadowOf(view).getWebViewClient();
        String next = "http://www.server.example/wx/ph/home.ashx?uid=439&p=2";
        // false lets the WebView navigate by itself, yet the screen still records the address, as
        // the share text below shows.
        assertFalse(client.shouldOverrideUrlLoading(view, next));
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:4000000000"));
        Intent dial = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // pay: links are only noted, nothing is paid
        assertTrue(client.shouldOverrideUrlLoading(view, "pay:order%3D1"));
        // A pay: link starts no activity, so the queue of started activities is empty.
        assertEquals(null, shadowOf(nav).getNextStartedActivity());

        // the share text carries the page the user went to
        nav.findViewById(R.id.fxbtn1).performClick();
        Intent share = shadowOf(nav).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("示例平台微网站\n" + next + "\n"));

        // a payment result page: cancelled links back to the pay link, paid closes on cmd:back
        Message cancelled = Message.obtain(nav.resultHandler, 0, "resultStatus={6001};memo={};result={}");
        cancelled.sendToTarget();
        // The handler runs only when the main looper is idled.
        ShadowLooper.idleMainLooper();
        String html = shadowOf(view).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("支付取消") && html.contains("href='pay:order%3D1'"));
        Message.obtain(nav.resultHandler, 0, "resultStatus={9000};memo={};result={}").sendToTarget();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("支付成功"));
        // Showing the success page does not close the screen; only the cmd:back link below does.
        assertFalse(nav.isFinishing());
        client.shouldOverrideUrlLoading(view, "cmd:back");
        assertTrue(nav.isFinishing());
    }

    @Test
    public void withoutTheShareFlagThereIsNoShareButtonAndTheButtonsClose() {
        // Flag 0 hides the share button, and both the close and the back buttons finish the
        // screen.
        MoreNavigation nav = open(0);
        assertEquals(View.INVISIBLE, nav.findViewById(R.id.fxbtn1).getVisibility());
        nav.findViewById(R.id.closeBtn).performClick();
        assertTrue(nav.isFinishing());
        // A second screen is needed because the first one is already finishing.
        MoreNavigation other = open(0);
        other.findViewById(R.id.backbtn).performClick();
        assertTrue(other.isFinishing());
    }
}
