/*
 * Robolectric tests of the insurance-reading hub, whose tabs each show server pages in a WebView.
 * A backend started once for the class serves the pages, and each test registers and logs in its
 * own account. Essays queued for download go through DownloadEssayService into a file on the
 * inserted SD card and a SY_UebDocDown row. The offline list reads that row and re-downloads a
 * file that has gone missing. The second test covers the search and favourites tabs: the session
 * cookie and the up and next buttons stepping through the pages seen. download runs the service
 * until its static queue drains, and waitForPage polls the WebView's last loaded URL.
 */
package com.velmeto.StudyIns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabWidget;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import cn.com.dalveria.act_base.ActWebView;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.Texts;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmm.testing.WebPages;
import net.dalveria.bxmmsvr.SvrMain;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class InsMainTabActTest {
    /**
     * One backend for every test in the class; each test uses a different phone number so their
     * accounts do not clash.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /**
     * Prefix of every page URL the tabs load.
     */
    static final String BASE = "http://www.server.example/";

    Application app;
    File sd;

    @Before
    public void reader() throws Exception {
        Accounts.reset();
        app = RuntimeEnvironment.getApplication();
        // Downloads need external storage; sd is the root that the expected essay paths are built
        // from.
        sd = SdCard.insert();
    }

    @Test
    public void anEssayFoundByCategoryIsDownloadedAndReadOffline() throws Exception {
        Accounts.register(backend, "13800001161", "读者", "secret12");
        Accounts.logIn(app, "13800001161", "secret12");
        InsMainTabAct hub = Robolectric.buildActivity(InsMainTabAct.class, new Intent(app, InsMainTabAct.class)).setup().get();
        ClassificationAct classes = (ClassificationAct) hub.getCurrentActivity();
        // The hub opens on the category tab, which loads the type list.
        assertEquals(BASE + "insInfo/typeList.aspx", loaded(classes.webView));

        WebPages.tap(classes.webView, "理赔指南");
        // The category page's URL is kept to check that backc returns to it.
        String category = loaded(classes.webView);
        WebPages.tap(classes.webView, "理赔需要哪些材料");
        assertEquals(BASE + "insInfo/Essay.aspx?id=3", loaded(classes.webView));
        assertTrue(WebPages.page(classes.webView).contains("理赔申请书"));
        // backc steps back one page in the tab's own history.
        classes.findViewById(R.id.backc).performClick();
        assertEquals(category, loaded(classes.webView));
        // The essay is opened again so 下载 acts on it.
        WebPages.tap(classes.webView, "理赔需要哪些材料");

        // 下载 queues the essay for the download service; the page stays
        WebPages.tap(classes.webView, "下载");
        // Download runs in a service, so the WebView stays on the essay.
        assertEquals(BASE + "insInfo/Essay.aspx?id=3", loaded(classes.webView));
        Intent queued = shadowOf(app).getNextStartedService();
        assertEquals(DownloadEssayService.class.getName(), queued.getComponent().getClassName());
        // The values pair with the keys tp, ftp and id, as the last test spells out; the file name
        // below joins the second and third as "1_3".
        assertArrayEquals(new String[] { "down", "1", "3" }, queued.getStringArrayExtra("values"));
        // Robolectric does not run started services by itself, so the queued intent is run by
        // hand.
        download(queued);
        String path = new File(sd, "bxmm/essay/1_3.html").getPath();
        // One row is kept: the essay title, the file path, the category name, the essay id and the
        // type value from the intent.
        assertEquals("理赔需要哪些材料|" + path + "|理赔指南|3|1;",
                UserDb.rows("select fileName,fileUrl,articleType,downID,fileType from SY_UebDocDown"));
        assertTrue(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).contains("理赔申请书"));

        // the offline list (from a tab's 离线阅读) opens the kept file
        TabWidget tabs = hub.getTabWidget();
        // Tab 1 is the favourites tab, whose 离线阅读 link opens the offline list.
        tabs.getChildAt(1).performClick();
        CollectAct collect = (CollectAct) hub.getCurrentActivity();
        Texts.view(collect, "离线阅读").performClick();
        // Robolectric only records started activities, so the list is built from the recorded
        // intent; its controller is kept to pause and resume it later.
        ActivityController<EssayListActivity> listed = Robolectric.buildActivity(EssayListActivity.class,
                shadowOf(collect).getNextStartedActivity()).setup();
        EssayListActivity essays = listed.get();
        ListView list = (ListView) essays.findViewById(R.id.listEssay);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        Intent read = shadowOf(essays).getNextStartedActivity();
        assertEquals(path, read.getStringExtra("url"));
        OfflineEssayActivity offline = Robolectric.buildActivity(OfflineEssayActivity.class, read).setup().get();
        Intent page = shadowOf(offline).getNextStartedActivity();
        assertEquals(ActWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("file://" + path, page.getStringExtra("url"));
        assertEquals("理赔需要哪些材料", page.getStringExtra("title"));
        assertTrue(offline.isFinishing());

        // a kept file that is gone is offered again, and downloaded anew
        new File(path).delete();
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        AlertDialog broken = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到文件有损坏！是否重新下载？", String.valueOf(shadowOf(broken).getTitle()));
        // Agreeing removes the row, empties the list and queues the same essay again.
        broken.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's button before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("", UserDb.rows("select ID0 from SY_UebDocDown"));
        assertEquals(0, list.getAdapter().getCount());
        Intent again = shadowOf(app).getNextStartedService();
        assertArrayEquals(new String[] { "down", "1", "3" }, again.getStringArrayExtra("values"));
        // After half a second the list opens DownEssayActivity.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(DownEssayActivity.class.getName(), shadowOf(essays).getNextStartedActivity().getComponent().getClassName());
        download(again);
        // The list rereads its rows on resume, so pause then resume shows the downloaded entry
        // again.
        listed.pause().resume();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(new File(path).exists());
    }

    @Test
    public void theSearchAndFavouriteTabsOpenWithTheSession() throws Exception {
        Accounts.register(backend, "13800001162", "读者", "secret12");
        Accounts.logIn(app, "13800001162", "secret12");
        InsMainTabAct hub = Robolectric.buildActivity(InsMainTabAct.class, new Intent(app, InsMainTabAct.class)).setup().get();
        final ClassificationAct classes = (ClassificationAct) hub.getCurrentActivity();
        TabWidget tabs = hub.getTabWidget();

        // the search tab fetches the session, gives it to its pages, then loads
        tabs.getChildAt(2).performClick();
        final SearchAct search = (SearchAct) hub.getCurrentActivity();
        // The page loads only after the session has been fetched, so the test polls rather than
        // reading once.
        waitForPage(search.webView, BASE + "insInfo/Search.aspx");
        // The session token from SvrMain is set as a cookie for the server before its pages load.
        assertEquals("token=" + SvrMain.token, CookieManager.getInstance().getCookie(BASE));
        // The selected tab shows its highlighted icon and the others their plain one.
        assertEquals(R.drawable.search2, shadowOf(hub.searchIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.fenlei1, shadowOf(hub.classIcon.getDrawable()).getCreatedFromResId());
        ShadowLooper.idleMainLooper();
        // The category tab, left behind, is showing a loading placeholder passed to
        // loadDataWithBaseURL.
        assertEquals("加载中！", shadowOf(classes.webView).getLastLoadDataWithBaseURL().data);

        // a search (the page's form) lists what matches; up and next step through the pages seen
        shadowOf(search.webView).getWebViewClient().shouldOverrideUrlLoading(search.webView,
                BASE + "insInfo/Search.aspx?key=%E7%90%86%E8%B5%94");
        waitForPage(search.webView, BASE + "insInfo/Search.aspx?key=%E7%90%86%E8%B5%94");
        WebPages.tap(search.webView, "报案要及时");
        waitForPage(search.webView, BASE + "insInfo/Essay.aspx?id=4");
        // upBtn and nextBtn move back and forward through the URLs this tab has loaded.
        search.findViewById(R.id.upBtn).performClick();
        waitForPage(search.webView, BASE + "insInfo/Search.aspx?key=%E7%90%86%E8%B5%94");
        assertTrue(WebPages.page(search.webView).contains("理赔需要哪些材料"));
        search.findViewById(R.id.nextBtn).performClick();
        waitForPage(search.webView, BASE + "insInfo/Essay.aspx?id=4");
        // up on the first page stays there, so next goes on from it
        search.findViewById(R.id.upBtn).performClick();
        waitForPage(search.webView, BASE + "insInfo/Search.aspx?key=%E7%90%86%E8%B5%94");
        search.findViewById(R.id.upBtn).performClick();
        waitForPage(search.webView, BASE + "insInfo/Search.aspx");
        // A third up is already at the first page and stays there.
        search.findViewById(R.id.upBtn).performClick();
        // next then goes on from the first page to the results.
        search.findViewById(R.id.nextBtn).performClick();
        waitForPage(search.webView, BASE + "insInfo/Search.aspx?key=%E7%90%86%E8%B5%94");

        // the favourites tab starts on all essays; a favourite made there is listed under the star
        tabs.getChildAt(1).performClick();
        CollectAct collect = (CollectAct) hub.getCurrentActivity();
        // The favourites tab starts on the all-essays page.
        assertEquals(BASE + "insInfo/Default.aspx", loaded(collect.webView));
        WebPages.tap(collect.webView, "两全保险是什么");
        String essay = loaded(collect.webView);
        collect.findViewById(R.id.upBtn).performClick();
        // Two ups from the essay reach the first page and stay there, so one next returns to the
        // essay.
        collect.findViewById(R.id.upBtn).performClick();
        collect.findViewById(R.id.nextBtn).performClick();
        assertEquals(essay, loaded(collect.webView));
        WebPages.tap(collect.webView, "收藏");
        // The page changes to show 已收藏 after the tap.
        assertTrue(WebPages.page(collect.webView).contains("已收藏"));
        // The star button loads the user's favourites list from the server.
        collect.findViewById(R.id.collect).performClick();
        waitForPage(collect.webView, BASE + "insInfo/UserCollectList.aspx");
        String favourites = WebPages.page(collect.webView);
        assertTrue(favourites.contains("两全保险是什么"));
        // Only the favourited essay is listed; the one opened in search is not.
        assertTrue(!favourites.contains("报案要及时"));

        // back on the category tab, it starts over
        tabs.getChildAt(0).performClick();
        // Switching back runs the category tab's reload through the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals(classes, hub.getCurrentActivity());
        assertEquals(BASE + "insInfo/typeList.aspx", loaded(classes.webView));
        // Its history is cut back to the single start page.
        assertEquals(1, classes.history.size());
    }

    @Test
    public void anEssayTheServerDoesNotHoldIsNotKept() throws Exception {
        Accounts.register(backend, "13800001163", "读者", "secret12");
        Accounts.logIn(app, "13800001163", "secret12");
        // Built by hand with an essay id the server does not hold, without the hub.
        Intent queued = new Intent(app, DownloadEssayService.class)
                .putExtra("keys", new String[] { "tp", "ftp", "id" })
                .putExtra("values", new String[] { "down", "1", "99" });
        download(queued);
        // Nothing is stored for the refused essay: no row and no file.
        assertEquals("", UserDb.rows("select ID0 from SY_UebDocDown"));
        assertTrue(!new File(sd, "bxmm/essay/1_99.html").exists());
    }

    /** Runs the download service on the queued essay until its queue is done. */
    private static void download(Intent queued) throws Exception {
        // startCommand gets flags 0 and start id 1.
        Robolectric.buildService(DownloadEssayService.class, queued).create().startCommand(0, 1);
        // Waits.until polls the condition, because the queue drains while the service works.
        Waits.until("the download done", new Waits.Condition() {
            public boolean met() {
                return DownloadEssayService.queue.isEmpty();
            }
        });
    }

    private static String loaded(WebView view) {
        // The last URL handed to loadUrl, recorded by the WebView's shadow.
        return shadowOf(view).getLastLoadedUrl();
    }

    /**
     * Polls until the given URL is the last one loaded, for pages that load after asynchronous
     * work.
     */
    private static void waitForPage(final WebView view, final String url) throws Exception {
        Waits.until(url, new Waits.Condition() {
            public boolean met() {
                return url.equals(loaded(view));
            }
        });
    }
}
