/*
 * Tests the password change flow from the settings screen. Tapping item 13 starts ChangePasdAct
 * for result with request code 1. The test builds the change screen from that very intent and
 * walks its checks in order: missing first entry, missing second entry, mismatch, too short. It
 * then makes a valid change and proves at the backend that the old password fails and the new one
 * works. Finally it hands the result back to settings, which finishes with the same code.
 */
package cn.com.dalveria.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.velmeto.main.ActShowFunSet;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.GroupLists;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmmsvr.LoginHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ChangePasdActTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    private static void waitForToast(final String text) throws Exception {
        Waits.until(text, new Waits.Condition() {
            public boolean met() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void changesThePasswordAtTheServerAndAsksToLogInAgain() throws Exception {
        Accounts.reset();
        Accounts.register(backend, "13800000041", "吴九", "secret7");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000041", "secret7");

        ActShowFunSet settings = Robolectric.buildActivity(ActShowFunSet.class).setup().get();
        // GroupLists.tap selects the list entry with id 13, and that entry starts the change
        // screen for result.
        GroupLists.tap((CtrlGroupList) settings.findViewById(R.id.ctrlGroupList1), 13);
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ChangePasdAct.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        // The change screen is built from the intent that settings started, so it receives
        // whatever extras settings put on it.
        ChangePasdAct change = Robolectric.buildActivity(ChangePasdAct.class, started.intent).setup().get();
        EditText first = (EditText) change.findViewById(R.id.paswd1);
        EditText second = (EditText) change.findViewById(R.id.paswd2);

        // Each empty or mismatched case is refused locally, so its toast is asserted at once.
        change.findViewById(R.id.enterBtn).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        first.setText("newpass1");
        change.findViewById(R.id.enterBtn).performClick();
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        second.setText("newpass2");
        change.findViewById(R.id.enterBtn).performClick();
        assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
        // Matching three-letter entries pass the local checks. The length message is waited for
        // rather than read at once, and the screen stays open.
        first.setText("abc");
        second.setText("abc");
        change.findViewById(R.id.enterBtn).performClick();
        waitForToast("密码至少6位");
        assertFalse(change.isFinishing());

        first.setText("newpass1");
        second.setText("newpass1");
        change.findViewById(R.id.enterBtn).performClick();
        waitForToast("密码修改成功，请重新登录！");
        assertTrue(change.isFinishing());
        // Result code 1 is what settings later passes on.
        assertEquals(1, shadowOf(change).getResultCode());
        // Logging in fresh with each password proves the change reached the server and not only
        // local storage.
        assertFalse(new LoginHelper(change).loginFirst("13800000041", "secret7", "", false).success);
        assertTrue(new LoginHelper(change).loginFirst("13800000041", "newpass1", "", false).success);

        // the settings screen hands result 1 on to the 我 tab, which logs out
        shadowOf(settings).receiveResult(started.intent, 1, shadowOf(change).getResultIntent());
        // On receiving result 1, settings finishes itself with result 1 as well.
        assertTrue(settings.isFinishing());
        assertEquals(1, shadowOf(settings).getResultCode());
    }
}
