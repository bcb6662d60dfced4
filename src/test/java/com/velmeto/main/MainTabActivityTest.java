/*
 * Checks how MainTabActivity chooses, at launch, between opening its tabs and forwarding to
 * LoginActivity, using a backend stub and the app's own stores. A stored login opens four tabs,
 * starts a service named by action and package, and writes the Syconfig row read back through
 * ConfigDbHelper. A "bxmmToken" extra, with insEnabled set, logs in without a password and shows
 * five tabs. No stored login, or NOLogin set to "1", makes the host finish and forward. Helpers
 * read a tab's label view and build a Back key-down event.
 */
package com.velmeto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.dalveria.db.ConfigDbHelper;
import cn.com.dalveria.db.ConfigStore;
import cn.com.dalveria.db.SqlStatement;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmmsvr.LoginHelper;
import net.dalveria.bxmmsvr.SettingItem;
import net.dalveria.bxmmsvr.SvrMain;
import net.velmeto.CloudAst.CustomerMainAct;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MainTabActivityTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /**
     * Shared by several tests; the token test copies it with new Intent(LAUNCHER) before adding
     * extras, so this instance keeps none.
     */
    static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Before
    public void setUp() {
        Accounts.reset();
    }

    private static String tabLabel(TabHost tabs, int i) {
        // Each label sits in the bttextview of the tab's indicator view, so it is read from that
        // view.
        return ((TextView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.bttextview)).getText().toString();
    }

    private static KeyEvent back() {
        return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    }

    /** The Syconfig rows: userName, DBName, isMain. */
    private static String syconfig() {
        ConfigDbHelper db = new ConfigDbHelper(RuntimeEnvironment.getApplication());
        db.open();
        // Each row becomes "userName,DBName,isMain;" with isMain read as an int. One main row
        // reads "13800000021,a13800000021,1;" and an empty table gives "".
        Cursor c = db.query(new SqlStatement("select userName,DBName,isMain from Syconfig", true));
        String rows = "";
        while (c.moveToNext()) {
            rows += c.getString(0) + "," + c.getString(1) + "," + c.getInt(2) + ";";
        }
        c.close();
        db.close();
        return rows;
    }

    @Test
    public void aSavedLoginOpensTheTabsAndTheServiceAndBackNeedsTwoPresses() throws Exception {
        Accounts.register(backend, "13800000021", "赵六", "secret4");
        // logIn stores a login the way the app would. Clearing the two SvrMain statics afterwards
        // leaves only stored data, so an appKey seen later was restored by the tab host itself.
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000021", "secret4");
        // a cold start: only what the app stored is left
        SvrMain.appKey = null;
        SvrMain.token = null;

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, LAUNCHER).setup().get();
        assertFalse(main.isFinishing());
        assertEquals("a13800000021", SvrMain.appKey);
        assertEquals("13800000021,a13800000021,1;", syconfig());
        // The started service is matched by its action and package; the test does not check a
        // component name.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("net.dalveria.bxmmsvr.SyImiSvr", service.getAction());
        assertEquals("net.dalveria.bxmm", service.getPackage());
        // loggedIn stays false on the stored-login path; the token test expects true.
        assertFalse(MainTabActivity.loggedIn);

        TabHost tabs = main.getTabHost();
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertEquals("CRM", tabLabel(tabs, 0));
        assertEquals("提醒", tabLabel(tabs, 1));
        assertEquals("神器", tabLabel(tabs, 2));
        assertEquals("我", tabLabel(tabs, 3));
        // Right after setup, the first tab's activity is current.
        assertTrue(main.getCurrentActivity() instanceof CustomerMainAct);

        tabs.setCurrentTabByTag("tab03");
        assertTrue(main.getCurrentActivity() instanceof MoreActivity);
        tabs.setCurrentTabByTag("tab05");
        MeActivity me = (MeActivity) main.getCurrentActivity();
        // The selected tab's label is #8adafc and the others are #cccccc, checked on the selected
        // fourth tab and on the first.
        assertEquals(Color.parseColor("#8adafc"), ((TextView) tabs.getTabWidget().getChildTabViewAt(3)
                .findViewById(R.id.bttextview)).getCurrentTextColor());
        assertEquals(Color.parseColor("#cccccc"), ((TextView) tabs.getTabWidget().getChildTabViewAt(0)
                .findViewById(R.id.bttextview)).getCurrentTextColor());

        // (a tab's finish closes the tab host on a device; Robolectric only marks the tab)
        me.onKeyDown(KeyEvent.KEYCODE_BACK, back());
        // The first Back only shows the press-again toast and keeps the tab; the second Back
        // finishes it.
        assertEquals("再按一次退出保险妈妈", ShadowToast.getTextOfLatestToast());
        assertFalse(me.isFinishing());
        me.onKeyDown(KeyEvent.KEYCODE_BACK, back());
        assertTrue(me.isFinishing());

        // a saved login after logout (NOLogin 1) goes to the login screen
        new ConfigStore(main).setVersion("NOLogin", "1");
        // With NOLogin at "1" the stored login is not used, so the host finishes and forwards to
        // the login screen.
        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class, LAUNCHER).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf((Activity) again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTokenHandedOverLogsInWithoutThePassword() throws Exception {
        Accounts.register(backend, "13800000022", "孙七", "secret5");
        // Accounts.token yields a token for the account. insEnabled is a static flag set before
        // the build, and with it on this test expects five tabs.
        String token = Accounts.token("13800000022", "secret5");
        MainTabActivity.insEnabled = true;

        // The token and user arrive only as intent extras; no login was stored before this build.
        Intent intent = new Intent(LAUNCHER).putExtra("bxmmToken", token).putExtra("user", "13800000022");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        assertFalse(main.isFinishing());
        assertTrue(MainTabActivity.loggedIn);
        assertEquals("a13800000022", SvrMain.appKey);
        assertEquals("a13800000022", new ConfigStore(main).getVersion("dbName"));
        assertEquals("13800000022,a13800000022,1;", syconfig());
        SettingItem saved = new LoginHelper(main).loadLoginInfo();
        // The saved item marks the token path: mode 1, the token in alternateValue, and an empty
        // secondaryValue because no password was given.
        assertEquals(1, saved.mode);
        assertEquals(token, saved.alternateValue);
        assertEquals("", saved.secondaryValue);
        // the token was checked at the server, which answered with the user's account
        assertEquals(token, SvrMain.token);
        assertEquals("孙七", saved.extraValue);

        TabHost tabs = main.getTabHost();
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertEquals("知识汇", tabLabel(tabs, 3));
        assertEquals("我", tabLabel(tabs, 4));

        // came in with a token: one Back leaves
        tabs.setCurrentTabByTag("tab05");
        MeActivity me = (MeActivity) main.getCurrentActivity();
        // Entered by token, a single Back finishes the tab, where a stored login needed two
        // presses.
        me.onKeyDown(KeyEvent.KEYCODE_BACK, back());
        assertTrue(me.isFinishing());
    }

    @Test
    public void noSavedLoginGoesToTheLoginScreen() {
        // With nothing stored, the host finishes at once, forwards to LoginActivity and starts no
        // service.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, LAUNCHER).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
