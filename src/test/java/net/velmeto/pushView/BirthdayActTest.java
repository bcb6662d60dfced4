/*
 * Tests the popup that a birthday reminder opens, reached through MediationAct with tableTag 3.
 * Each test seeds customers whose month and day lie a chosen number of days from today. It then
 * pages through the matches with the next and previous buttons, checking call, text and the
 * remind-again row in SY_againRemind. A ReminderScheduler is started per test and stopped
 * afterward, together with its loop threads.
 */
package net.velmeto.pushView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cn.com.dalveria.util.AppUtils;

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
public class BirthdayActTest {

    ReminderScheduler reminders;

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000915");
        reminders = new ReminderScheduler(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        reminders.shutdown();
        // Joins each leftover ReminderLoop thread for up to five seconds, so none keeps running
        // into the next test.
        for (Thread t : Workers.running("net.dalveria.bxmmsvr.ReminderLoop")) {
            t.join(5000);
        }
    }

    /** A customer born on the day that lies the given number of days from today. */
    private static void customer(long id, String name, String tel, int year, int inDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, inDays);
        // Only month and day come from the shifted calendar; the year is the one given. For
        // example, inDays 1 with year 1970 gives 1970 followed by tomorrow's "-MM-dd".
        String born = year + new SimpleDateFormat("-MM-dd").format(c.getTime()) + " 00:00:00";
        UserDb.insert("CRM_Customer", "ID0", id, "name0", name, "tel0", tel, "born_time", born);
    }

    private static BirthdayAct open() {
        // Uses the intent MediationAct forwards for tableTag 3 rather than building one by hand.
        return Robolectric.buildActivity(BirthdayAct.class, VisitActivityTest.fromNotification(0, 0, 3)).setup().get();
    }

    private static String shown(BirthdayAct act) {
        ListView list = (ListView) act.findViewById(R.id.cornerListView1);
        String text = "";
        // Reads the first four detail rows (name, birth date, age and phone), each label joined to
        // its value and ended with ';'.
        for (int i = 0; i < 4; i++) {
            View v = list.getAdapter().getView(i, null, list);
            text += ((TextView) v.findViewById(R.id.mytext1)).getText() + "" + ((TextView) v.findViewById(R.id.mytext2)).getText() + ";";
        }
        return text;
    }

    @Test
    public void todaysBirthdaysArePagedCalledTextedAndRemindedAgain() {
        customer(1, "张三", "13900000001", 1980, 0);
        customer(2, "李四", "", 1984, 0);
        customer(3, "王五", "13900000003", 1970, 1);
        BirthdayAct act = open();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Only the two birthdays falling today are taken; 王五's is tomorrow.
        assertEquals(2, act.items.size());
        // The age is this year minus 1980, and the birth date's month and day change with today,
        // so they are matched by pattern.
        assertTrue(shown(act), shown(act).matches("客户姓名:张三;出生日期:1980-\\d\\d-\\d\\d 00:00:00;年龄:" + (year - 1980) + "岁;电话:13900000001;"));
        act.findViewById(R.id.callbtn1).performClick();
        assertEquals("13900000001", shadowOf(act).getNextStartedActivity().getStringExtra("callTel"));

        act.findViewById(R.id.btn_Next).performClick();
        assertTrue(shown(act), shown(act).startsWith("客户姓名:李四;"));
        // On the last page the next button is hidden, and on the first page the previous button
        // is.
        assertEquals(View.INVISIBLE, act.findViewById(R.id.btn_Next).getVisibility());
        act.findViewById(R.id.smsbtn1).performClick();
        assertEquals("未录入该客户号码！", ShadowToast.getTextOfLatestToast());
        // 李四 has no phone, so the SMS button shows a toast and starts nothing.
        assertNull(shadowOf(act).getNextStartedActivity());
        act.findViewById(R.id.btn_Befor).performClick();
        assertTrue(shown(act), shown(act).startsWith("客户姓名:张三;"));
        assertEquals(View.INVISIBLE, act.findViewById(R.id.btn_Befor).getVisibility());
        act.findViewById(R.id.smsbtn1).performClick();
        Intent sms = shadowOf(act).getNextStartedActivity();
        assertEquals("com.velmeto.Views.SMSChatActivity", sms.getComponent().getClassName());
        assertEquals("1", sms.getStringExtra("ID0"));

        ((Spinner) act.findViewById(R.id.spinner1)).setSelection(1);
        act.findViewById(R.id.savebtn).performClick();
        assertTrue(act.isFinishing());
        // Spinner position 1 saves one row for customer 1 with datName Cus, datType 3 and an empty
        // title, and the screen finishes.
        assertEquals("1|1|Cus|3|;", UserDb.rows("select rs_ID,cusId,datName,datType,title from SY_againRemind"));
    }

    @Test
    public void theReminderDaysFromTheSettingsChooseTheBirthdaysAndNoneClosesTheScreen() {
        customer(1, "张三", "13900000001", 1980, 0);
        customer(3, "王五", "13900000003", 1970, 3);
        AppUtils.saveStoredValue("remind", "BirPolicyDay1", "3", RuntimeEnvironment.getApplication());
        BirthdayAct act = open();
        // BirPolicyDay1 set to 3 keeps only 王五, born three days ahead, and drops today's 张三. The
        // next button is hidden because his is the only page.
        assertEquals(1, act.items.size());
        assertTrue(shown(act), shown(act).startsWith("客户姓名:王五;"));
        assertEquals(View.INVISIBLE, act.findViewById(R.id.btn_Next).getVisibility());

        AppUtils.saveStoredValue("remind", "BirPolicyDay1", "5", RuntimeEnvironment.getApplication());
        // With 5, no customer matches and the screen finishes during setup.
        assertTrue(open().isFinishing());
    }
}
