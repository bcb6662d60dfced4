/*
 * Runs the settings list against a backend that BackendRule starts once for the class, with an
 * account registered and logged in. Account info asks the server and starts MeDetilsAct with the
 * account's uid, name, verify type and phone. Other items open password change and calendar
 * settings. One-key sync counts a send only when confirmed. The sync-period dialog stores its
 * choice on OK and keeps the old one on cancel. Call recording toggles the isRecord config and the
 * row's label.
 */
package com.velmeto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioButton;

import cn.com.dalveria.db.ConfigStore;
import cn.com.dalveria.login.ChangePasdAct;
import cn.com.dalveria.util.AppUtils;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.GroupLists;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmmsvr.SharedState;
import net.velmeto.Calendar.SetingActivity;
import net.velmeto.CloudAst.MeDetilsAct;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class ActShowFunSetTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void eachSettingDoesItsJob() throws Exception {
        Accounts.reset();
        // The uid returned here is what the detail screen must receive.
        String uid = Accounts.register(backend, "13800000071", "陈二", "secret10");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000071", "secret10");
        final ActShowFunSet set = Robolectric.buildActivity(ActShowFunSet.class).setup().get();
        CtrlGroupList list = (CtrlGroupList) set.findViewById(R.id.ctrlGroupList1);

        // account info: the server's answer goes to the detail screen
        GroupLists.tap(list, 0);
        // The detail screen starts only after the server answers, so the test polls; peek leaves
        // the intent in place for getNextStartedActivity to take.
        Waits.until("the account detail", new Waits.Condition() {
            public boolean met() {
                return shadowOf(set).peekNextStartedActivity() != null;
            }
        });
        Intent detail = shadowOf(set).getNextStartedActivity();
        assertEquals(MeDetilsAct.class.getName(), detail.getComponent().getClassName());
        assertEquals(uid, detail.getStringExtra("uid"));
        assertEquals("陈二", detail.getStringExtra("uName"));
        assertEquals("1", detail.getStringExtra("verifyType"));
        assertEquals("13800000071", detail.getStringExtra("tel0"));

        GroupLists.tap(list, 13);
        assertEquals(ChangePasdAct.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        GroupLists.tap(list, 118);
        assertEquals(SetingActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // one-key contact sync: the sync service's next round syncs the contacts
        SharedState.sentCount = 0;
        GroupLists.tap(list, 108);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling leaves the count at 0, and confirming below raises it to exactly 1.
        assertEquals(0, SharedState.sentCount);
        GroupLists.tap(list, 108);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, SharedState.sentCount);
        // Zeroed again so later steps start from nothing.
        SharedState.sentCount = 0;

        // contact sync period: 2 days until chosen
        GroupLists.tap(list, 109);
        AlertDialog period = ShadowAlertDialog.getLatestAlertDialog();
        // Before any choice, r_2 is preselected.
        assertTrue(((RadioButton) period.findViewById(R.id.r_2)).isChecked());
        ((RadioButton) period.findViewById(R.id.r_4)).setChecked(true);
        period.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing r_4 and pressing OK stores "7" under txlTime in the "updata" store.
        assertEquals("7", AppUtils.getStoredValue("updata", "txlTime", set));
        GroupLists.tap(list, 109);
        period = ShadowAlertDialog.getLatestAlertDialog();
        // The reopened dialog preselects r_4 from the stored value.
        assertTrue(((RadioButton) period.findViewById(R.id.r_4)).isChecked());
        ((RadioButton) period.findViewById(R.id.r_6)).setChecked(true);
        period.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling after picking r_6 keeps the stored "7".
        assertEquals("7", AppUtils.getStoredValue("updata", "txlTime", set));

        // call recording toggles, and the row shows the new state
        assertTrue(GroupLists.label(list, 110).endsWith("关闭"));
        GroupLists.tap(list, 110);
        assertEquals("1", new ConfigStore(set).getVersion("isRecord"));
        assertTrue(GroupLists.label(list, 110).endsWith("开启"));
        GroupLists.tap(list, 110);
        assertEquals("0", new ConfigStore(set).getVersion("isRecord"));
        assertTrue(GroupLists.label(list, 110).endsWith("关闭"));

        set.findViewById(R.id.backbtn).performClick();
        assertTrue(set.isFinishing());
    }
}
