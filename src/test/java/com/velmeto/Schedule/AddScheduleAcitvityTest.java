/*
 * Robolectric test of the screen that adds a schedule entry, which checks the title and then the
 * time before saving a row to SY_WKCalendar with its going-out flag. The back button leaves
 * without saving anything. Each test first resets accounts, switches to one user's database and
 * starts a ReminderScheduler. tearDown stops that scheduler and joins any reminder-loop threads,
 * so none outlive the test. The helpers open the screen as the calendar does and fill the time
 * through its date-time dialog.
 */
package com.velmeto.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velmeto.CustomView.DateTimeDialog;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class AddScheduleAcitvityTest {

    /**
     * Created fresh per test so tearDown can shut down exactly the scheduler this test started.
     */
    ReminderScheduler reminders;

    @Before
    public void setUp() {
        Accounts.reset();
        // Selects the per-user database that the saved rows and the UserDb.rows queries below both
        // use.
        UserDb.use("13800000911");
        reminders = new ReminderScheduler(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        reminders.shutdown();
        // Joins every worker still running the reminder loop, waiting at most 5 s each, so a late
        // thread cannot touch the next test's database.
        for (Thread t : Workers.running("net.dalveria.bxmmsvr.ReminderLoop")) {
            t.join(5000);
        }
    }

    /** As the calendar's 添加 button opens it, without extras. */
    private static AddScheduleAcitvity open() {
        // setup() drives create, start and resume, so the views and listeners exist before the
        // test clicks them.
        return Robolectric.buildActivity(AddScheduleAcitvity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddScheduleAcitvity.class)).setup().get();
    }

    /** Picks the schedule's time in the date-time dialog the time field opens. */
    private static void pickTime(AddScheduleAcitvity act, int year, int month0, int day, int hour, int minute) {
        // The time field does not take typing; clicking it opens the DateTimeDialog that this
        // helper fills.
        act.timeText.performClick();
        DateTimeDialog dialog = (DateTimeDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dp)).updateDate(year, month0, day);
        TimePicker time = (TimePicker) dialog.findViewById(R.id.tp);
        time.setHour(hour);
        time.setMinute(minute);
        // Confirming copies the picked date and time into the time field.
        dialog.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void aScheduleNeedsATitleAndATimeAndIsStoredWithItsOutFlag() {
        AddScheduleAcitvity act = open();
        // Saving with nothing filled fails first on the title, so the title is checked before the
        // time.
        act.findViewById(R.id.btn_2).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) act.findViewById(R.id.titleText)).setText("拜访王总");
        act.findViewById(R.id.btn_2).performClick();
        assertEquals("日程时间不能为空", ShadowToast.getTextOfLatestToast());
        // A failed save keeps the screen open.
        assertFalse(act.isFinishing());

        pickTime(act, 2024, 3, 2, 15, 40);
        // Only the first 16 characters, "yyyy-MM-dd HH:mm", are compared, whatever the field shows
        // after them.
        assertEquals("2024-04-02 15:40", ((TextView) act.findViewById(R.id.timeText)).getText().toString().substring(0, 16));
        ((RadioButton) act.findViewById(R.id.wcBtn)).setChecked(true);
        ((TextView) act.findViewById(R.id.desc0)).setText("带保单样本");
        act.findViewById(R.id.btn_2).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        // UserDb.rows joins columns with "|" and ends each row with ";"; is_out is 1 because wcBtn
        // was checked.
        assertEquals("拜访王总|2024-04-02 15:40|带保单样本|1|1|1;",
                UserDb.rows("select title0,substr(begin_time,1,16),content,is_out,type0,edit_type from SY_WKCalendar"));

        // 不外出 is the other choice; 返回 leaves without saving
        AddScheduleAcitvity second = open();
        ((TextView) second.findViewById(R.id.titleText)).setText("写方案");
        pickTime(second, 2024, 3, 3, 9, 0);
        ((RadioButton) second.findViewById(R.id.wcBtn)).setChecked(true);
        ((RadioButton) second.findViewById(R.id.nowcBtn)).setChecked(true);
        second.findViewById(R.id.btn_2).performClick();
        assertEquals("0;", UserDb.rows("select is_out from SY_WKCalendar where title0='写方案'"));

        AddScheduleAcitvity third = open();
        ((TextView) third.findViewById(R.id.titleText)).setText("不存");
        // btn_1 finishes the screen without inserting.
        third.findViewById(R.id.btn_1).performClick();
        assertTrue(third.isFinishing());
        // An empty string from UserDb.rows means the query found no row.
        assertEquals("", UserDb.rows("select ID0 from SY_WKCalendar where title0='不存'"));
    }
}
