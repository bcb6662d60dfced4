/*
 * Robolectric test against a fake backend. It registers an account, grants it type 8 rights and
 * logs in, then taps rows of the function list to start ActWebView. It checks that the edit page
 * sends the session token as a cookie and hides sharing, and that the studio page loads the user's
 * home URL and sets its title. The back and forward buttons must be enabled only when there is
 * history. It then follows a link, walks back and forward, shares the current URL, dials tel:
 * links and closes on the pay return URL.
 */
package cn.com.dalveria.act_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velmeto.main.ActShowFunWWW;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.GroupLists;
import net.dalveria.bxmmsvr.SvrMain;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ActWebViewTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    static final String BASE = "http://www.server.example/";

    @Test
    public void showsTheStudioPagesNavigatesAndShares() throws Exception {
        Accounts.reset();
        String uid = Accounts.register(backend, "13800000111", "沈六", "secret14");
        // Granting type 8 keeps the studio rows from raising the purchase prompt, which
        // ActPayByAliTest reaches by tapping row 15 without it.
        backend.server.store.setPower(uid, 8, "2099/12/31");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000111", "secret14");
        ActShowFunWWW www = Robolectric.buildActivity(ActShowFunWWW.class).setup().get();
        CtrlGroupList list = (CtrlGroupList) www.findViewById(R.id.ctrlGroupList1);

        // 编辑 理财工作室: a page behind the login gets the session as a cookie
        GroupLists.tap(list, 17);
        // A tap only starts an intent; the viewer is then built from that intent, so its setup
        // reads the extras.
        ActWebView edit = Robolectric.buildActivity(ActWebView.class, shadowOf(www).getNextStartedActivity()).setup().get();
        // The cookie must carry the token the app got at login, so the expected value is read from
        // SvrMain.token.
        assertTrue(CookieManager.getInstance().getCookie(BASE).contains("token=" + SvrMain.token));
        assertEquals(BASE + "WebPH/Set/WebPHMgr.aspx",
                shadowOf((WebView) edit.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.fxbtn1).getVisibility());

        // 我的理财工作室(手机版)
        GroupLists.tap(list, 15);
        ActWebView web = Robolectric.buildActivity(ActWebView.class, shadowOf(www).getNextStartedActivity()).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webView1);
        String home = BASE + "WebPH/Default.aspx?uid=" + uid + "&noEdit=1";
        assertEquals(home, shadowOf(view).getLastLoadedUrl());
        assertEquals("理财工作室", ((TextView) web.findViewById(R.id.htmltitle)).getText().toString());
        assertFalse(web.findViewById(R.id.upBtn).isEnabled());
        assertFalse(web.findViewById(R.id.nextBtn).isEnabled());

        // a link opens inside, and back / forward walk the pages
        WebViewClient client = shadowOf(view).getWebViewClient();
        String link = BASE + "WebPH/Default.aspx?uid=" + uid + "&page=2";
        // Returning true means the client loads the link in the same WebView, which builds the
        // history that enables the back button.
        assertTrue(client.shouldOverrideUrlLoading(view, link));
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        assertTrue(web.findViewById(R.id.upBtn).isEnabled());
        web.findViewById(R.id.upBtn).performClick();
        assertEquals(home, shadowOf(view).getLastLoadedUrl());
        assertTrue(web.findViewById(R.id.nextBtn).isEnabled());
        web.findViewById(R.id.nextBtn).performClick();
        assertEquals(link, shadowOf(view).getLastLoadedUrl());

        // sharing puts the page shown in place of {url}
        assertEquals(View.VISIBLE, web.findViewById(R.id.fxbtn1).getVisibility());
        web.findViewById(R.id.fxbtn1).performClick();
        // The share goes through a chooser, so its text is read from the wrapped EXTRA_INTENT.
        Intent share = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("沈六 的 理财工作室 \r\n" + link, share.getStringExtra(Intent.EXTRA_TEXT));

        // tel: links dial, the pay return page closes the viewer
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:4000000000"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // The dial link leaves the viewer open; only the pay return URL finishes it.
        assertFalse(web.isFinishing());
        client.shouldOverrideUrlLoading(view, BASE + "UserL/PayPH.aspx?ok=1");
        assertTrue(web.isFinishing());

        // The edit viewer built earlier is still alive, and its own back button finishes it.
        edit.findViewById(R.id.backbtn).performClick();
        assertTrue(edit.isFinishing());
    }
}
