/*
 * Robolectric tests of the renewal screen, which sorts policies into tabs by how soon their
 * anniversary falls due. setUp derives three dates relative to the current day, with the years
 * moved into the past, and inserts one policy for each through LookInsuranceTest.policy. names()
 * reads a tab's rows as "name date company type;". The tests check the four tabs, opening a policy
 * through ObjectCache, the bulk-SMS hand-off, and reloading after the static dataChanged flag is
 * set.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velmeto.Schedule.ScheduleItem;

import java.util.Calendar;

import cn.com.dalveria.dao.InsuranceRecord;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmmsvr.SvrMain;
import net.dalveria.cache.ObjectCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class RenewalMagActivityTest {

    long zhang;
    long li;
    /**
     * Kept as strings so the expected row text can be built from the same values that were
     * inserted.
     */
    String today;
    String nextMonth;
    String halfYear;

    /** Policies due today (张三), next month (李四) and in half a year (张三), taken out in earlier years. */
    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000812");
        zhang = Customers.add("张三", "13900000001", 1, "", "zs", null);
        li = Customers.add("李四", "13900000002", 2, "", "ls", null);
        Calendar c = Calendar.getInstance();
        // Only the year changes, so the month and day stay those of the day the test runs.
        c.set(Calendar.YEAR, 2020);
        today = BirthdayMagActTest.ymd(c);
        // Moving to day 1 before adding a month keeps the step from overflowing on days such as
        // the 31st.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        // substring(4) keeps the "-MM-DD" part; for a run on 2020-11-15 this gives 2019-12-01, and
        // the next step gives 2018-05-01.
        nextMonth = "2019" + BirthdayMagActTest.ymd(c).substring(4);
        c.add(Calendar.MONTH, 5);
        halfYear = "2018" + BirthdayMagActTest.ymd(c).substring(4);
        LookInsuranceTest.policy(50, zhang, "张三", "张三", "寿险", today, 3600, "平安", "1980-03-12", 20);
        LookInsuranceTest.policy(51, li, "李四", "李小四", "医疗险", nextMonth, 800, "太平", "1975-03-20", 5);
        // The half-year policy lies outside three months, so it shows only under 全部.
        LookInsuranceTest.policy(52, zhang, "张三", "张小三", "教育金", halfYear, 5000, "国寿", "2010-05-01", 10);
    }

    /** As 神器 → 保单管理 opens it. */
    static ActivityController<RenewalMagActivity> open() {
        return Robolectric.buildActivity(RenewalMagActivity.class).setup();
    }

    static String names(RenewalMagActivity act, int tab) {
        // tabPager holds one ListView per tab, indexed 0 to 3 in the order named below.
        ListView list = act.tabPager.getListView(tab);
        String s = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            s += ((TextView) row.findViewById(R.id.tvName)).getText() + " " + ((TextView) row.findViewById(R.id.tvDate)).getText()
                    + " " + ((TextView) row.findViewById(R.id.tvCo)).getText() + " " + ((TextView) row.findViewById(R.id.tvType)).getText() + ";";
        }
        return s;
    }

    @Test
    public void policiesDueByTabOpenInTheirPagesAndGetNoticesBySms() {
        RenewalMagActivity act = open().get();
        String t = "张三 " + today + " 平安 寿险;";
        String n = "李四 " + nextMonth + " 太平 医疗险;";
        String h = "张三 " + halfYear + " 国寿 教育金;";
        // 全部 by month and day, latest first; 三个月; 本月; 今天
        String all = names(act, 0);
        assertEquals(3, all.split(";").length);
        assertTrue(all, all.contains(t) && all.contains(n) && all.contains(h));
        String three = names(act, 1);
        // The test accepts either order of the two due policies in the three-month tab.
        assertTrue(three, three.equals(n + t) || three.equals(t + n));
        assertEquals(t, names(act, 2));
        assertEquals(t, names(act, 3));

        // a policy opens among the others of its tab
        ListView list = act.tabPager.getListView(1);
        shadowOf(list).performItemClick(1);
        Intent show = shadowOf(act).getNextStartedActivity();
        assertEquals(ShowInsuranceInfo.class.getName(), show.getComponent().getClassName());
        // ShowInsuranceInfo gets the position as "i", and it gets the tab's data array through
        // ObjectCache under "beans".
        assertEquals(1, show.getIntExtra("i", -1));
        // The test compares references, so the cache must hold the tab's own array and not a copy.
        assertTrue(ObjectCache.getInstance().get("beans") == act.dataLists.get(1));

        // 群发: the notices go to the holders of the policies due within three months
        act.findViewById(R.id.sendSms).performClick();
        // The SMS screen's class is given by name, since it is not imported here.
        assertEquals("net.velmeto.bufenSms.SmsTabAct", shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // retryCount staying 0 shows that preparing the notices made no server attempt.
        assertEquals(0, SvrMain.retryCount);
        ScheduleItem[] due = (ScheduleItem[]) ObjectCache.getInstance().get("renData");
        assertEquals(2, due.length);
        // The two due items follow the three-month tab's records in order, matched by recordId.
        InsuranceRecord[] three3 = (InsuranceRecord[]) act.dataLists.get(1);
        assertEquals(three3[0].recordId, due[0].id);
        assertEquals(three3[1].recordId, due[1].id);
    }

    @Test
    public void aPolicyChangedElsewhereIsReloadedOnReturn() {
        ActivityController<RenewalMagActivity> controller = open();
        UserDb.exec("delete from CRM_Insurance where ID0=51");
        // A plain pause and resume does not re-query, so the deleted policy 51 still shows.
        controller.pause().resume();
        assertEquals(3, names(controller.get(), 0).split(";").length);
        // dataChanged is static and is set directly, as another screen would set it after an edit.
        RenewalMagActivity.dataChanged = true;
        controller.pause().resume();
        assertEquals(2, names(controller.get(), 0).split(";").length);
        controller.get().findViewById(R.id.backbtn).performClick();
        assertTrue(controller.get().isFinishing());
    }
}
