/*
 * Checks MainCardAct's WebView screen for a logged-in user and for a user with no login. With a
 * login, the activation page loads with JavaScript on and a token cookie, a button toggles to the
 * search page and back, links load in the same WebView, and the progress bar hides at 100. Without
 * a login there is only a toast and nothing is loaded. setUp clears the accounts before each test,
 * so the second test runs with no login whatever the first one left.
 */
package net.velmeto.InsuranceCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmmsvr.SvrMain;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MainCardActTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        Accounts.reset();
    }

    @Test
    public void theActivationAndSearchPagesOpenWithTheLogin() throws Exception {
        // Registration at the backend and the app login both come before the activity is built,
        // because the first page and the cookie are already checked right after setup.
        Accounts.register(backend, "13800000051", "孙八", "secret1");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000051", "secret1");
        MainCardAct card = Robolectric.buildActivity(MainCardAct.class, new Intent()).setup().get();
        WebView web = (WebView) card.findViewById(R.id.webView1);
        assertEquals("http://www.server.example/insCard/WxInsCardSctivation.aspx", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The expected cookie is built from the static SvrMain.token as it stands after the login
        // above.
        assertEquals("token=" + SvrMain.token, CookieManager.getInstance().getCookie("http://www.server.example/"));

        // the button switches between 卡单激活 and 激活查询
        Button toggle = (Button) card.findViewById(R.id.activationBtn);
        // The label names the page the next press will open. The first press loads the search page
        // and the label reads 卡单激活; the second press returns to the activation page with 激活查询.
        toggle.performClick();
        assertEquals("卡单激活", toggle.getText().toString());
        assertEquals("http://www.server.example/insCard/ActiveSearch.aspx", shadowOf(web).getLastLoadedUrl());
        toggle.performClick();
        assertEquals("激活查询", toggle.getText().toString());
        assertEquals("http://www.server.example/insCard/WxInsCardSctivation.aspx", shadowOf(web).getLastLoadedUrl());

        // links stay inside, alerts become toasts, the bar goes when the page is loaded
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://www.server.example/insCard/ActiveSearch.aspx?card=1"));
        // shouldOverrideUrlLoading returned true, and the WebView's last loaded URL is the clicked
        // link, so the link was loaded in the same view.
        assertEquals("http://www.server.example/insCard/ActiveSearch.aspx?card=1", shadowOf(web).getLastLoadedUrl());
        // Calling the chrome client with progress 100 is the finished-page case, which sets the
        // bar to GONE.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, ((ProgressBar) card.findViewById(R.id.progressBar1)).getVisibility());

        card.findViewById(R.id.backbtn).performClick();
        assertTrue(card.isFinishing());
    }

    @Test
    public void withoutALoginNoPageOpens() {
        MainCardAct card = Robolectric.buildActivity(MainCardAct.class, new Intent()).setup().get();
        // Without a login the screen only shows this toast, so getLastLoadedUrl stays null.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) card.findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}
