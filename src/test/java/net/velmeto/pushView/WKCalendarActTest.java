/*
 * Robolectric tests of WKCalendarAct, the screen opened from a schedule reminder notification.
 * Each test starts from a reset account and a seeded user database, builds the activity from a
 * notification intent, reads its views and list rows, and then checks the activity's
 * SY_againRemind table through UserDb. The ReminderScheduler created in setUp is shut down in
 * tearDown, and its loop threads are joined, so one test's scheduler does not outlive it.
 */
package net.velmeto.pushView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Date;

import cn.com.dalveria.browser.DateUtil;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AgendaRows;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Workers;
import net.dalveria.bxmmsvr.ReminderScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class WKCalendarActTest {

    ReminderScheduler reminders;

    @Before
    public void setUp() {
        // Clear the accounts, switch to this user's database and seed the agenda rows before each
        // test, so every test starts from the same schedule data.
        Accounts.reset();
        UserDb.use("13800000914");
        AgendaRows.march2024();
        reminders = new ReminderScheduler(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        reminders.shutdown();
        // After shutdown, wait up to 5 seconds for each reminder loop thread that is still
        // running, so no thread from this test touches the next test's database.
        for (Thread t : Workers.running("net.dalveria.bxmmsvr.ReminderLoop")) {
            t.join(5000);
        }
    }

    @Test
    public void theScheduleIsShownAndRemindedAgainTomorrow() {
        // The three notification arguments come back in the saved row as rs_ID, cusId and datType
        // ("1|0|WKC|2|...").
        WKCalendarAct act = Robolectric.buildActivity(WKCalendarAct.class, VisitActivityTest.fromNotification(1, 0, 2)).setup().get();
        assertEquals("日程提醒", ((TextView) act.findViewById(R.id.textView1)).getText().toString());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.callbtn1).getVisibility());
        ListView list = (ListView) act.findViewById(R.id.cornerListView1);
        String rows = "";
        // Join each list row's label and value, ending each row with ";", so that one string
        // checks all four rows in order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            rows += ((TextView) v.findViewById(R.id.mytext1)).getText() + "" + ((TextView) v.findViewById(R.id.mytext2)).getText() + ";";
        }
        assertEquals("标题 :开会;是否外出:要外出;日程时间:2024-03-12 14:30:00;内容:讨论;", rows);

        ((Spinner) act.findViewById(R.id.spinner1)).setSelection(6);
        act.findViewById(R.id.saveBtn).performClick();
        assertTrue(act.isFinishing());
        String row = UserDb.rows("select rs_ID,cusId,datName,datType,title,RemindTime from SY_againRemind");
        assertTrue(row, row.startsWith("1|0|WKC|2|开会|"));
        // The RemindTime field runs from the last '|' up to, but not including, the last character
        // of the text UserDb.rows returned. Subtracting the current time and dividing by 60000
        // gives whole minutes.
        long minutes = (DateUtil.parseDate(row.substring(row.lastIndexOf('|') + 1, row.length() - 1)).getTime()
                - new Date().getTime()) / 60000;
        // The minutes are cut to whole numbers, and a little time passes between the save and this
        // check, so 24 hours (1440 minutes) can show as 1439. For example, 1439.98 minutes becomes
        // 1439.
        assertTrue("" + minutes, minutes >= 1439 && minutes <= 1440);
    }

    @Test
    public void aDeletedScheduleIsReportedAndBackClosesWithoutSaving() {
        // Schedule id 99 is not in the seeded rows, so the activity finishes as soon as it is set
        // up and shows a toast.
        WKCalendarAct gone = Robolectric.buildActivity(WKCalendarAct.class, VisitActivityTest.fromNotification(99, 0, 2)).setup().get();
        assertTrue(gone.isFinishing());
        assertEquals("该日程已删除", ShadowToast.getTextOfLatestToast());

        WKCalendarAct act = Robolectric.buildActivity(WKCalendarAct.class, VisitActivityTest.fromNotification(2, 0, 2)).setup().get();
        act.findViewById(R.id.backbtn).performClick();
        assertTrue(act.isFinishing());
        // Going back instead of saving must leave SY_againRemind with no rows.
        assertEquals("", UserDb.rows("select ID0 from SY_againRemind"));
    }
}
