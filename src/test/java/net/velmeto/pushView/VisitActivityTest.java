/*
 * Tests the visit reminder popup and provides fromNotification, which the birthday and policy
 * tests also use to get the intent MediationAct forwards. setUp loads agenda rows through
 * AgendaRows, including visit 1 for 张三, and starts a ReminderScheduler. tearDown shuts the
 * scheduler down and joins its loop threads. One test covers the details, call, SMS, customer
 * details, attachments and a reminder about fifteen minutes ahead. The other covers saving without
 * a reminder and visits that no longer exist.
 */
package net.velmeto.pushView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Date;

import cn.com.dalveria.browser.DateUtil;

import com.velmeto.Views.LookImageActivity;
import com.velmeto.sync.SyncRegistry;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AgendaRows;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Workers;
import net.dalveria.bxmmsvr.ReminderScheduler;
import net.velmeto.CloudAst.CustomerMainAct;
import net.velmeto.mediation.MediationAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class VisitActivityTest {

    ReminderScheduler reminders;

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000913");
        AgendaRows.march2024();
        reminders = new ReminderScheduler(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        reminders.shutdown();
        for (Thread t : Workers.running("net.dalveria.bxmmsvr.ReminderLoop")) {
            t.join(5000);
        }
    }

    /** The visit reminder's notification opens MediationAct, which hands on to the popup. */
    static Intent fromNotification(long id, long customer, int tableTag) {
        Intent notified = new Intent(RuntimeEnvironment.getApplication(), MediationAct.class);
        notified.putExtra("id0", id);
        notified.putExtra("cus_id0", customer);
        notified.putExtra("tableTag", tableTag);
        // Only create() runs. The intent MediationAct started is returned, so the popup is built
        // with exactly the extras MediationAct passed on.
        return shadowOf(Robolectric.buildActivity(MediationAct.class, notified).create().get())
                .getNextStartedActivity();
    }

    /**
     * Same label-plus-value reading as the other popup tests, but across all rows, each ended with
     * ';'.
     */
    private static String rows(VisitActivity act) {
        ListView list = (ListView) act.findViewById(R.id.cornerListView1);
        String text = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View v = list.getAdapter().getView(i, null, list);
            text += ((TextView) v.findViewById(R.id.mytext1)).getText() + "" + ((TextView) v.findViewById(R.id.mytext2)).getText() + ";";
        }
        return text;
    }

    @Test
    public void theVisitIsShownWithCallSmsAttachmentsAndRemindAgain() throws Exception {
        VisitActivity act = Robolectric.buildActivity(VisitActivity.class, fromNotification(1, 1, 1)).setup().get();
        assertEquals("预约拜访提醒", ((TextView) act.findViewById(R.id.textView1)).getText().toString());
        String rows = rows(act);
        assertTrue(rows, rows.startsWith("客户姓名:张三;") && rows.contains("拜访详情:带资料谈续保;")
                && rows.contains("预约时间:2024-03-10 09:00:00;"));

        act.findViewById(R.id.callbtn1).performClick();
        // Calling goes through MakingACallAct, with the customer's number in callTel.
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals("net.velmeto.Workphone.MakingACallAct", call.getComponent().getClassName());
        assertEquals("13900000001", call.getStringExtra("callTel"));
        act.findViewById(R.id.smsbtn1).performClick();
        Intent sms = shadowOf(act).getNextStartedActivity();
        assertEquals("com.velmeto.Views.SMSChatActivity", sms.getComponent().getClassName());
        // The SMS screen gets the customer id as a string.
        assertEquals("1", sms.getStringExtra("ID0"));
        act.findViewById(R.id.curdetalsbtn).performClick();
        assertEquals("net.velmeto.CloudAst.CusMsgTabActivity", shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // The details button sets the static selected customer to the visit's customer, 1.
        assertEquals(1L, CustomerMainAct.selectedCustomerId);

        // the visit's attachments: none yet, then one photo
        act.findViewById(R.id.fjBtn).performClick();
        // With no CRM_Customer_AT row for the visit, the button only shows a toast.
        assertEquals("该记录没有附件", ShadowToast.getTextOfLatestToast());
        // An attachment row whose rs_id is visit 1, so the same button now opens the viewer.
        UserDb.insert("CRM_Customer_AT", "ID0", 1, "pid", 1, "file_name", "a.jpg", "file_path", "/sdcard/bxmm/image/a.jpg", "rs_id", 1);
        act.findViewById(R.id.fjBtn).performClick();
        Intent photos = shadowOf(act).getNextStartedActivity();
        assertEquals(LookImageActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(1L, photos.getLongExtra("rsid", 0));
        // The viewer's static image array holds the one attached file.
        assertEquals(1, LookImageActivity.images.length);

        // remind again in fifteen minutes
        ((Spinner) act.findViewById(R.id.spinner1)).setSelection(2);
        act.findViewById(R.id.saveBtn).performClick();
        assertTrue(act.isFinishing());
        // UserDb.rows ends the row with "|RemindTime;", so the time is cut out between the last
        // '|' and the trailing ';'.
        String row = UserDb.rows("select rs_ID,cusId,datName,datType,title,RemindTime from SY_againRemind");
        // A visit's row has datName Vist and datType 1, keyed by visit 1 and customer 1.
        assertTrue(row, row.startsWith("1|1|Vist|1|带资料&预约详情:谈续保|"));
        long minutes = (DateUtil.parseDate(row.substring(row.lastIndexOf('|') + 1, row.length() - 1)).getTime()
                - new Date().getTime()) / 60000;
        // RemindTime keeps whole seconds, and time passes before new Date(). Fifteen minutes ahead
        // therefore comes out a little under 900000 ms, e.g. 899500 ms, which integer division
        // turns into 14; 15 covers a run with no loss.
        assertTrue("" + minutes, minutes >= 14 && minutes <= 15);
    }

    @Test
    public void noMoreRemindingSavesNothingAndADeletedVisitIsReported() {
        VisitActivity act = Robolectric.buildActivity(VisitActivity.class, fromNotification(1, 1, 1)).setup().get();
        // Saving with the spinner left at its first choice just closes the screen.
        act.findViewById(R.id.saveBtn).performClick();
        assertTrue(act.isFinishing());
        assertEquals("", UserDb.rows("select ID0 from SY_againRemind"));

        // No visit has id 99, so the popup shows the toast and finishes during setup.
        VisitActivity gone = Robolectric.buildActivity(VisitActivity.class, fromNotification(99, 1, 1)).setup().get();
        assertTrue(gone.isFinishing());
        assertEquals("该拜访已删除", ShadowToast.getTextOfLatestToast());
        // so is one synced under a new id that is gone as well
        SyncRegistry.cache.put("CusVisit99", Long.valueOf(98));
        // Same outcome with the cache mapping "CusVisit99" to 98, which is also absent.
        gone = Robolectric.buildActivity(VisitActivity.class, fromNotification(99, 1, 1)).setup().get();
        // The static cache is cleared before the assertion, so a failing assertion cannot leave
        // the mapping for later tests.
        SyncRegistry.cache.clear();
        assertTrue(gone.isFinishing());
    }
}
