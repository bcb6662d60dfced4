/*
 * Checks the about page. It loads a fixed server page into its WebView, and its WebView client
 * hands tel: links to a new activity while loading other links itself. The share button starts a
 * chooser whose wrapped Intent carries the page title and address.
 */
package net.velmeto.CloudMore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AboutVelmetoActTest {

    @Test
    public void showsTheAboutPageDialsItsNumbersAndSharesIt() {
        Accounts.reset();
        AboutVelmetoAct about = Robolectric.buildActivity(AboutVelmetoAct.class).setup().get();
        WebView view = (WebView) about.findViewById(R.id.webView1);
        String page = "http://www.server.example/wx/ph/home.ashx?uid=439";
        // The shadow records the URL the activity loaded in setup.
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // A tel: link is consumed (true) and starts an activity whose data is that same link.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:4000000000"));
        assertEquals("tel:4000000000", shadowOf(about).getNextStartedActivity().getDataString());
        String link = "http://www.server.example/wx/ph/home.ashx?uid=439&p=2";
        // An http link also returns true, but the client loads it into the view itself, so the
        // last loaded URL changes.
        assertTrue(client.shouldOverrideUrlLoading(view, link));
        assertEquals(link, shadowOf(view).getLastLoadedUrl());

        about.findViewById(R.id.fxbtn1).performClick();
        // The share Intent is wrapped in a chooser, so the real one is read from EXTRA_INTENT.
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text uses the page first loaded, not the link followed above.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("关于保险妈妈\n" + page + "\n"));

        about.findViewById(R.id.backbtn).performClick();
        assertTrue(about.isFinishing());
    }
}
