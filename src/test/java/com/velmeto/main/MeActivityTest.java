/*
 * Tests the 我 tab, MeActivity, as MainTabActivity opens it for a newly registered and logged-in
 * user. The backend stub serves a temporary copy of the published data directory, so a test can
 * rewrite versions.properties and add an apk without touching the checked-in files. setUp
 * publishes app version 1 before each test. Menu items are tapped by id through GroupLists, and
 * started activities and stopped services are read from the application's shadow. The tests cover
 * menu navigation and sharing, the logout confirmation, and the update check, both when the app is
 * current and when a newer apk must be downloaded and installed.
 */
package com.velmeto.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import cn.com.dalveria.alipay.ActPayByAli;
import cn.com.dalveria.db.ConfigStore;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.GroupLists;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmmsvr.SvrMain;
import net.dalveria.bxmmsvr.SvrWatch;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MeActivityTest {
    /** A copy of the published data, so a test can publish a newer app. */
    static final File DATA = copyOf(new File("stubs/server/data"));

    @ClassRule
    public static BackendRule backend = new BackendRule(DATA);

    MainTabActivity main;
    MeActivity me;
    Application app;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        app = RuntimeEnvironment.getApplication();
        // Sets the published version back to 1 before each test, because the update test raises it
        // to 2.
        publishAppVersion(1);
    }

    /** The 我 tab of a logged-in user, as the tab host opens it. */
    private void openMeTab(String tel) throws Exception {
        Accounts.register(backend, tel, "冯一", "secret9");
        Accounts.logIn(app, tel, "secret9");
        // Built without an intent, so the stored login decides; after switching to tab05, the
        // current activity is the MeActivity.
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTabByTag("tab05");
        me = (MeActivity) main.getCurrentActivity();
        // Drops the starts made while opening the tabs, so nextStarted reports only what a tap
        // starts.
        shadowOf(app).clearNextStartedActivities();
    }

    private void tap(int id) throws Exception {
        // Taps a menu item by its id, not its position in the list.
        GroupLists.tap((CtrlGroupList) me.findViewById(R.id.ctrlGroupList1), id);
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, and consumes the intent otherwise.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void menuOpensSettingsPurchaseServiceAndShare() throws Exception {
        openMeTab("13800000061");
        CtrlGroupList menu = (CtrlGroupList) me.findViewById(R.id.ctrlGroupList1);
        // Item 11 is the logout entry, and item 7's label starts with the update text.
        assertEquals("退出登录", GroupLists.label(menu, 11));
        assertTrue(GroupLists.label(menu, 7).startsWith("更新到最新版本"));

        tap(3);
        assertEquals(ActShowFunSet.class.getName(), nextStarted());
        tap(6);
        assertEquals(ActPayByAli.class.getName(), nextStarted());
        tap(8);
        assertEquals(ActShowFunService.class.getName(), nextStarted());

        // Sharing goes through a chooser that wraps an ACTION_SEND intent, whose text includes the
        // download page link.
        me.findViewById(R.id.fxbutton).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.download.example/WebP/down.aspx"));
    }

    @Test
    public void logoutStopsTheServiceSetsNoLoginAndOpensTheLoginScreen() throws Exception {
        openMeTab("13800000062");
        // A created SvrMain is needed so the logout has a running service to stop; isStoppedBySelf
        // checks that below.
        SvrMain service = Robolectric.buildService(SvrMain.class).create().get();

        tap(11);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出该账户", String.valueOf(shadowOf(ask).getTitle()));
        // The negative button cancels the logout: the tab stays open and NOLogin is not set to
        // "1".
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(me.isFinishing());
        assertFalse("1".equals(new ConfigStore(me).getVersion("NOLogin")));

        tap(11);
        // Confirming does four things: it sets NOLogin to "1", has SvrMain stop itself, stops
        // SvrWatch, and opens LoginActivity before finishing the tab.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", new ConfigStore(me).getVersion("NOLogin"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(SvrWatch.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertTrue(me.isFinishing());

        // the next start of the app asks for the login again
        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Because NOLogin is now "1", a new tab host forwards straight to the login screen.
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void updateCheckSaysUpToDateOrDownloadsTheNewApk() throws Exception {
        openMeTab("13800000063");
        tap(7);
        // With version 1 published, the answer is the up-to-date toast. It comes from a request,
        // so the test polls for it.
        Waits.until("the version answer", new Waits.Condition() {
            public boolean met() {
                return "恭喜你！ 已经是最新版本。".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // a newer app is published: the download dialog fetches it and hands it to the installer
        publishAppVersion(2);
        // 5000 bytes, each set to its index cast to byte, give a known pattern to compare byte for
        // byte with the downloaded file.
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // The apk is written into the copied data directory, so the checked-in data stays
        // untouched.
        File published = new File(DATA, "files/apk/app.apk");
        published.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(published);
        out.write(apk);
        out.close();
        // SdCard.insert returns the storage root that the download must use; the file has to end
        // up in its Download folder.
        File sd = SdCard.insert();

        tap(7);
        // The test waits first for the download dialog and then for the install activity, which
        // starts after the file is written.
        Waits.until("the download dialog", new Waits.Condition() {
            public boolean met() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && "正在下载".equals(String.valueOf(shadowOf(d).getTitle()));
            }
        });
        Waits.until("the installer", new Waits.Condition() {
            public boolean met() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent views the saved file with the apk MIME type. Its path must sit in
        // Download on the card, and its bytes must equal the published ones.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        assertEquals(new File(sd, "Download"), saved.getParentFile());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // The download starts exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void publishAppVersion(int version) throws Exception {
        // Only the app entry varies; feeDb and exam are always written as 1.
        FileOutputStream out = new FileOutputStream(new File(DATA, "versions.properties"));
        out.write(("app=" + version + "\nfeeDb=1\nexam=1\n").getBytes("UTF-8"));
        out.close();
    }

    private static File copyOf(File from) {
        // The checked exception is wrapped because this runs from a static field initializer,
        // which cannot throw it.
        try {
            File to = Files.createTempDirectory("backend-data").toFile();
            copy(from, to);
            return to;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copy(File from, File to) throws Exception {
        // Copies recursively: each directory is created and then descended, and each file is
        // copied with Files.copy into the new temporary tree.
        for (File f : from.listFiles()) {
            File t = new File(to, f.getName());
            if (f.isDirectory()) {
                t.mkdirs();
                copy(f, t);
            } else {
                Files.copy(f.toPath(), t.toPath());
            }
        }
    }
}
