/*
 * Tests the renewal popup that a reminder with tableTag 4 opens through MediationAct. setUp seeds
 * two customers, only 张三 with a phone, and three policies whose InsDate shares today's month and
 * day in past years. Policies 11 and 12 have a last_fee_date far ahead, and 13 one long past. The
 * test pages through the two live policies, checking call, attachments, customer details and the
 * remind-again row.
 */
package net.velmeto.pushView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Workers;
import net.dalveria.bxmmsvr.ReminderScheduler;
import net.velmeto.CloudAst.CustomerMainAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class InsureActTest {

    ReminderScheduler reminders;

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000916");
        reminders = new ReminderScheduler(RuntimeEnvironment.getApplication());
        // Today's "-MM-dd" is placed after a past year, so each policy's InsDate anniversary falls
        // today.
        String today = new SimpleDateFormat("-MM-dd").format(new Date());
        UserDb.insert("CRM_Customer", "ID0", 1, "name0", "张三", "tel0", "13900000001");
        // 李四 gets no tel0, which the call button reports later.
        UserDb.insert("CRM_Customer", "ID0", 2, "name0", "李四");
        // two policies renewed on this day of the year, one that has run out
        UserDb.insert("CRM_Insurance", "ID0", 11, "cus_id", 1, "name0", "张三", "name1", "张小三", "InsType", "寿险",
                "InsDate", "2020" + today + " 00:00:00", "InsCost", 3600, "last_fee_date", "2099-01-01 00:00:00",
                "InsCo", "平安", "desc", "年缴", "born_time", "2010-05-01 00:00:00");
        UserDb.insert("CRM_Insurance", "ID0", 12, "cus_id", 2, "name0", "李四", "name1", "李四", "InsType", "意外险",
                "InsDate", "2021" + today + " 00:00:00", "InsCost", 200, "last_fee_date", "2099-01-01 00:00:00", "InsCo", "人保");
        // Policy 13 has no cost or company, and its last_fee_date is already past.
        UserDb.insert("CRM_Insurance", "ID0", 13, "cus_id", 1, "name0", "张三", "InsType", "车险",
                "InsDate", "2019" + today + " 00:00:00", "last_fee_date", "2020-01-01 00:00:00");
    }

    @After
    public void tearDown() throws Exception {
        reminders.shutdown();
        for (Thread t : Workers.running("net.dalveria.bxmmsvr.ReminderLoop")) {
            t.join(5000);
        }
    }

    /**
     * Reads every row of the detail list as "label:value;".
     */
    private static String shown(InsureAct act) {
        ListView list = (ListView) act.findViewById(R.id.cornerListView1);
        String text = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            text += ((TextView) v.findViewById(R.id.mytext1)).getText() + ":" + ((TextView) v.findViewById(R.id.mytext2)).getText() + ";";
        }
        return text;
    }

    @Test
    public void todaysRenewalsArePagedWithTheirPolicyAndCustomer() {
        InsureAct act = Robolectric.buildActivity(InsureAct.class, VisitActivityTest.fromNotification(0, 0, 4)).setup().get();
        assertEquals("保单提醒", ((TextView) act.findViewById(R.id.textview01)).getText().toString());
        // Policy 13 is left out, leaving 11 and 12.
        assertEquals(2, act.items.size());
        String first = shown(act);
        // The first page is policy 11. The insured shown is name1 (张小三), and the due date shown is
        // last_fee_date.
        assertTrue(first, first.startsWith("投保人:张三;被保人:张小三;保险种类:寿险;投保缴费:3600"));
        assertTrue(first, first.endsWith("到期日期:2099-01-01 00:00:00;被保人生日:2010-05-01 00:00:00;投保公司:平安;备注:年缴;"));

        act.findViewById(R.id.callbtn1).performClick();
        assertEquals("13900000001", shadowOf(act).getNextStartedActivity().getStringExtra("callTel"));
        // The attachment button passes the policy id 11 as rsid, not the customer id.
        act.findViewById(R.id.fjbutton).performClick();
        Intent photos = shadowOf(act).getNextStartedActivity();
        assertEquals("com.velmeto.Views.LookImageActivity", photos.getComponent().getClassName());
        assertEquals(11L, photos.getLongExtra("rsid", 0));

        act.findViewById(R.id.btn_Next).performClick();
        assertTrue(shown(act), shown(act).startsWith("投保人:李四;被保人:李四;保险种类:意外险;"));
        act.findViewById(R.id.callbtn1).performClick();
        assertEquals("未录入该客户号码！", ShadowToast.getTextOfLatestToast());
        // The details button puts 李四's id into the static CustomerMainAct.selectedCustomerId and
        // opens the customer tabs.
        act.findViewById(R.id.curdetalsbtn).performClick();
        assertEquals("net.velmeto.CloudAst.CusMsgTabActivity", shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2L, CustomerMainAct.selectedCustomerId);
        // Already on the last page, so the next button stays hidden.
        act.findViewById(R.id.btn_Next).performClick();
        assertEquals(View.INVISIBLE, act.findViewById(R.id.btn_Next).getVisibility());
        act.findViewById(R.id.btn_Befor).performClick();
        assertTrue(shown(act), shown(act).startsWith("投保人:张三;"));

        ((Spinner) act.findViewById(R.id.spinner1)).setSelection(4);
        act.findViewById(R.id.savebtn).performClick();
        assertTrue(act.isFinishing());
        // Spinner position 4 saves the row against policy 11 and customer 1, with datName Ins and
        // datType 4.
        assertEquals("11|1|Ins|4;", UserDb.rows("select rs_ID,cusId,datName,datType from SY_againRemind"));
    }
}
