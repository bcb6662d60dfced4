/*
 * Tests the schedule editor, which opens with an id0 extra naming a row of SY_WKCalendar in a
 * per-user test database seeded with March 2024 rows. One test changes the time through a
 * DateTimeDialog, checks the refusal of an empty title, then saves and reads the row back. A
 * ReminderScheduler is created for each test and shut down afterwards. Threads named for the
 * reminder loop are joined for up to five seconds each.
 */
package net.velmeto.Calendar;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class EditScheduleActTest {

    ReminderScheduler reminders;

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000905");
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

    /** As the day detail screen's edit button opens it. */
    private static EditScheduleAct open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditScheduleAct.class);
        intent.putExtra("id0", id);
        return Robolectric.buildActivity(EditScheduleAct.class, intent).setup().get();
    }

    private static String text(EditScheduleAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void theScheduleIsShownChangedAndSaved() {
        // Row 1 is a meeting at 2024-03-12 14:30 with the wcBtn radio checked.
        EditScheduleAct act = open(1);
        assertEquals("开会", text(act, R.id.titleText));
        assertEquals("讨论", text(act, R.id.desc0));
        assertEquals("2024-03-12 14:30:00", text(act, R.id.timeText));
        assertTrue(((RadioButton) act.findViewById(R.id.wcBtn)).isChecked());

        // a new time from the picker
        act.timeText.performClick();
        // DatePicker months are zero-based, so updateDate(2024, 2, 13) means March 13. Confirming
        // writes 2024-03-13 10:15:00 into timeText.
        DateTimeDialog dialog = (DateTimeDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dp)).updateDate(2024, 2, 13);
        TimePicker time = (TimePicker) dialog.findViewById(R.id.tp);
        time.setHour(10);
        time.setMinute(15);
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals("2024-03-13 10:15:00", text(act, R.id.timeText));

        ((TextView) act.findViewById(R.id.titleText)).setText("");
        // An empty title shows a toast, and the editor stays open.
        act.findViewById(R.id.btn_2).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        ((TextView) act.findViewById(R.id.titleText)).setText("开会改期");
        ((TextView) act.findViewById(R.id.desc0)).setText("带合同");
        ((RadioButton) act.findViewById(R.id.nowcBtn)).setChecked(true);
        act.findViewById(R.id.btn_2).performClick();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        // UserDb.rows joins columns with a pipe and ends each row with a semicolon. The saved row
        // has the new title, time and description, is_out becomes 0 after nowcBtn is picked, and
        // type0 is 2.
        assertEquals("开会改期|2024-03-13 10:15:00|带合同|0|2;",
                UserDb.rows("select title0,begin_time,content,is_out,type0 from SY_WKCalendar where ID0=1"));
    }

    @Test
    public void aScheduleThatIsGoneClosesTheEditor() {
        // An id with no matching row makes the editor finish during setup.
        assertTrue(open(99).isFinishing());
    }
}
