/*
 * Drives the reminder-settings screen under Robolectric against a per-account database. It checks
 * that the eight time fields load their defaults and that a save with a blank field is refused
 * with a toast, writes nothing and keeps the screen open. A full save writes eight 'remind' rows
 * in field order and closes the screen, and a reopened screen shows the saved values and folds a
 * section. A ReminderScheduler is created before the test and shut down after it, with its loop
 * threads joined.
 */
package net.velmeto.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SetingActivityTest {

    /**
     * The eight time fields, in the order that both the comma-joined text from fields() and the
     * saved rows follow; FIELDS[i] is paired with values[i] in the test.
     */
    static final int[] FIELDS = { R.id.editText1, R.id.editText11, R.id.editText2, R.id.editText22,
            R.id.editText3, R.id.editText33, R.id.editText4, R.id.editText44 };

    ReminderScheduler reminders;

    @Before
    public void setUp() {
        Accounts.reset();
        // Each test class here passes its own account number to UserDb.use.
        UserDb.use("13800000910");
        reminders = new ReminderScheduler(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        reminders.shutdown();
        // Waits up to five seconds for each reminder-loop thread still running, so a loop started
        // for this test does not run on into the next one.
        for (Thread t : Workers.running("net.dalveria.bxmmsvr.ReminderLoop")) {
            t.join(5000);
        }
    }

    /** As the calendar's 设置 button opens it. */
    private static SetingActivity open() {
        return Robolectric.buildActivity(SetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetingActivity.class)).setup().get();
    }

    private static String fields(SetingActivity act) {
        // Each field's text gets a trailing comma, so the defaults read as "0,0,0,0,0,8,0,8," and
        // eight empty fields would give ",,,,,,,,".
        String text = "";
        for (int id : FIELDS) {
            text += ((EditText) act.findViewById(id)).getText() + ",";
        }
        return text;
    }

    @Test
    public void theReminderTimesAreShownCheckedSavedAndShownAgain() {
        SetingActivity act = open();
        assertEquals("0,0,0,0,0,8,0,8,", fields(act));

        ((EditText) act.findViewById(R.id.editText22)).setText("");
        act.findViewById(R.id.saveBtn).performClick();
        assertEquals("请输入设置的分钟", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        // The refused save wrote no remind rows, so the joined query result is the empty string.
        assertEquals("", UserDb.rows("select v_name from SY_SyBaseCFG where type0='remind'"));

        String[] values = { "1", "30", "0", "10", "3", "9", "1", "20" };
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) act.findViewById(FIELDS[i])).setText(values[i]);
        }
        act.findViewById(R.id.saveBtn).performClick();
        assertTrue(act.isFinishing());
        // Rows read name|value; ordering by ID0 shows they were inserted in field order, editText1
        // giving WKCHours1|1 through editText44 giving BirPolicyHours2|20.
        assertEquals("WKCHours1|1;WKCMinutes1|30;WKCHours2|0;WKCMinutes2|10;BirPolicyDay1|3;BirPolicyHours1|9;"
                + "BirPolicyDay2|1;BirPolicyHours2|20;",
                UserDb.rows("select v_name,value from SY_SyBaseCFG where type0='remind' order by ID0"));

        // A new activity instance reads the settings back, so matching values show they were
        // persisted, not just left in the first screen's fields.
        SetingActivity again = open();
        assertEquals("1,30,0,10,3,9,1,20,", fields(again));
        // the arrow folds the section away and back
        again.findViewById(R.id.ivHidd1).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.rlBody1).getVisibility());
        again.findViewById(R.id.ivHidd1).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.rlBody1).getVisibility());
        again.findViewById(R.id.backbtn).performClick();
        assertTrue(again.isFinishing());
    }
}
