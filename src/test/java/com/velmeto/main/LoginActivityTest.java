/*
 * Exercises the login screen against a backend stub shared by the whole class. A launcher intent
 * into MainTabActivity with no saved login must finish that activity and forward to LoginActivity.
 * Tests then type credentials, click login, and wait for either a new toast or a started activity.
 * Success is checked through what it leaves behind: ConfigStore entries, SvrMain static fields,
 * LoginHelper's saved item, and the next login screen prefilling the user. One test controls the
 * wall-clock second at which the reply is handled, to reach or avoid the bind-phone prompt;
 * another covers the forgot-password, register and Back-key paths.
 */
package com.velmeto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Map;

import cn.com.dalveria.db.ConfigStore;
import cn.com.dalveria.login.BindingVelmetoAct;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmmsvr.LoginHelper;
import net.dalveria.bxmmsvr.SettingItem;
import net.dalveria.bxmmsvr.SvrMain;
import net.velmeto.CloudMore.MoreNavigation;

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
public class LoginActivityTest {
    /**
     * One backend serves every test in the class, which is why each test registers a different
     * phone number.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        Accounts.reset();
    }

    /**
     * Reaches the login screen the way a cold launch does. The tab host, given a launcher intent
     * and no saved login, must finish and name LoginActivity as the next activity. That same
     * forwarded intent then builds the login screen, so any extras it carries reach LoginActivity.
     */
    private static LoginActivity openFromLauncher() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertTrue(main.isFinishing());
        Intent next = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private static void type(LoginActivity login, String user, String pwd) {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(pwd);
    }

    /**
     * The toast count is taken before the click, so the wait ends on the first toast shown after
     * it, even if its text matches an earlier one. A started activity also ends the wait, which is
     * how a success without a toast is seen. peek leaves the intent queued for the caller to take.
     */
    private static void clickLoginAndWait(final LoginActivity login) throws Exception {
        final int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.loginbtn).performClick();
        Waits.until("the login reply", new Waits.Condition() {
            public boolean met() {
                return ShadowToast.shownToastCount() > toasts || shadowOf(login).peekNextStartedActivity() != null;
            }
        });
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneSavesTheLoginAndOpensTheTabs() throws Exception {
        Accounts.register(backend, "13800000001", "张三", "secret1");
        LoginActivity login = openFromLauncher();

        // required fields
        login.findViewById(R.id.loginbtn).performClick();
        // No wait is needed here: the empty-field checks answer on the click itself, before any
        // request is made.
        assertEquals("请输入用户名!", ShadowToast.getTextOfLatestToast());
        type(login, "13800000001", "");
        login.findViewById(R.id.loginbtn).performClick();
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());

        // A wrong password and an unknown user each get their own toast from the server's reply,
        // and neither starts an activity.
        type(login, "13800000001", "wrong00");
        clickLoginAndWait(login);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, "13900000009", "secret1");
        clickLoginAndWait(login);
        assertEquals("用户名不存在", ShadowToast.getTextOfLatestToast());

        type(login, "13800000001", "secret1");
        clickLoginAndWait(login);
        // On success the next activity is the tab host and the login screen finishes itself.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        ConfigStore config = new ConfigStore(login);
        // NOLogin becomes "0", and dbName is "a" plus the login name: "13800000001" gives
        // "a13800000001". SvrMain.appKey holds the same value.
        assertEquals("0", config.getVersion("NOLogin"));
        assertEquals("a13800000001", config.getVersion("dbName"));
        assertEquals("a13800000001", SvrMain.appKey);
        // The saved item keeps the typed user name in primaryValue, the password in secondaryValue
        // and the server's display name in extraValue.
        SettingItem saved = new LoginHelper(login).loadLoginInfo();
        assertEquals("13800000001", saved.primaryValue);
        assertEquals("secret1", saved.secondaryValue);
        assertEquals("张三", saved.extraValue);
        // A non-empty token shows that the server's reply was stored in the static field.
        assertTrue(SvrMain.token.length() > 0);

        // Built with the forwarded intent now that a login is stored, the host must stay open and
        // show four tabs.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        assertEquals(4, main.getTabHost().getTabWidget().getTabCount());

        // the next login screen shows the last user
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void anUnboundPhoneIsSometimesAskedToBind() throws Exception {
        // register returns the uid that keys this user's record in the stub's "users" map. The
        // record is then edited in place.
        String uid = Accounts.register(backend, "13800000002", "李四", "secret2");
        @SuppressWarnings("unchecked")
        Map<String, Object> user = (Map<String, Object>) ((Map<String, Object>) backend.server.store.db.get("users")).get(uid);
        // Setting "bound" to FALSE makes the login reply treat the account as having no bound
        // phone.
        user.put("bound", Boolean.FALSE);

        // the prompt comes only when the reply is handled at second 30 or 59 of a minute
        LoginActivity login = openFromLauncher();
        type(login, "13800000002", "secret2");
        loginAnsweredAtSecond(login, true);
        // With the reply handled at a prompt second, an alert asking the user to bind a phone must
        // be showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("账号未绑定手机,绑定后可以通过短信找回密码。", shadowOf(dialog).getTitle().toString());
        // The positive button's work runs only after idleMainLooper. It starts BindingVelmetoAct
        // with the uid and an empty "tel" extra.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindingVelmetoAct.class.getName(), bind.getComponent().getClassName());
        assertEquals(uid, bind.getStringExtra("uid"));
        assertEquals("", bind.getStringExtra("tel"));

        // at any other second the login goes on to the tabs
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(other, "13800000002", "secret2");
        // Handled away from the prompt seconds, the same unbound account logs in normally: the
        // tabs open and NOLogin is "0".
        loginAnsweredAtSecond(other, false);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", new ConfigStore(other).getVersion("NOLogin"));
    }

    /** Lets the login thread answer, then hands the reply to the screen at a chosen second. */
    private static void loginAnsweredAtSecond(LoginActivity login, boolean promptSecond) throws Exception {
        // Polls loginResult every 20 ms for up to 1000 rounds, about 20 seconds. The login
        // thread's reply then waits on the main looper until it is idled at the end of this
        // method.
        login.findViewById(R.id.loginbtn).performClick();
        for (int i = 0; i < 1000 && login.loginResult == null; i++) {
            Thread.sleep(20);
        }
        assertTrue(login.loginResult.success);
        // Chooses the wall-clock moment to idle. For a prompt it waits for second 30 or 59 with
        // the millisecond under 700, so the check during idle still falls in that second.
        // Otherwise it avoids seconds 29, 30, 58 and 59. Example: at 29.9 s with promptSecond
        // false it sleeps, and it breaks at 31.0 s.
        while (true) {
            Calendar now = Calendar.getInstance();
            int s = now.get(Calendar.SECOND);
            boolean prompt = s == 30 || s == 59;
            boolean near = prompt || s == 29 || s == 58;
            if (promptSecond ? prompt && now.get(Calendar.MILLISECOND) < 700 : !near) {
                break;
            }
            Thread.sleep(50);
        }
        // Runs the queued reply on the main thread, where the screen decides about the prompt.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forgotPasswordRegisterAndBackKey() throws Exception {
        LoginActivity login = openFromLauncher();

        // The textView1 label opens MoreNavigation, passing the page address and title as extras.
        // Building that page shows the title extra in its htmltitle view.
        login.findViewById(R.id.textView1).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(MoreNavigation.class.getName(), forgot.getComponent().getClassName());
        assertEquals("http://www.server.example/UserL/FindPwByApp.aspx", forgot.getStringExtra("url"));
        assertEquals("找回密码", forgot.getStringExtra("title"));
        MoreNavigation page = Robolectric.buildActivity(MoreNavigation.class, forgot).setup().get();
        assertEquals("找回密码", ((TextView) page.findViewById(R.id.htmltitle)).getText().toString());

        // Register starts RegActivity1 and leaves the login screen running underneath.
        login.findViewById(R.id.regbtn).performClick();
        assertEquals(RegActivity1.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(login.isFinishing());

        // Back leaves for the home screen instead of closing the login
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.home";
        home.activityInfo.name = "com.example.home.Home";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent out = shadowOf(login).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.home", "com.example.home.Home"), out.getComponent());
        assertFalse(login.isFinishing());
    }
}
