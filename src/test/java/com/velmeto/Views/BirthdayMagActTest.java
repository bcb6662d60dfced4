/*
 * One test builds three customers: one whose birthday is today, one six months on at the first of
 * the month, and one with no birthday. It then checks the four tabs' counts, the first row's text,
 * the call, SMS and detail intents, and the greet-all button that hands the list to the SMS screen
 * through ObjectCache.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmmsvr.SvrMain;
import net.dalveria.cache.ObjectCache;
import net.velmeto.CloudAst.CustomerMainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class BirthdayMagActTest {

    static String ymd(Calendar c) {
        // Calendar months start at 0, hence the + 1: a March date prints as -03-.
        return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    static int count(BirthdayMagAct act, int tab) {
        return act.tabPager.getListView(tab).getAdapter().getCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void upcomingBirthdaysByTabWithCallSmsCardAndGreetingsToAll() {
        Accounts.reset();
        UserDb.use("13800000811");
        Calendar today = Calendar.getInstance();
        Calendar born = (Calendar) today.clone();
        // Same day and month as today but in 1980, so the birthday falls today.
        born.set(Calendar.YEAR, 1980);
        long zhang = Customers.add("张三", "13900000001", 1, "", "zs", ymd(born));
        Calendar later = (Calendar) born.clone();
        later.add(Calendar.MONTH, 6);
        // Six months on, at the 1st, lies outside this month, week and day, so this customer shows
        // only under 全部.
        later.set(Calendar.DAY_OF_MONTH, 1);
        Customers.add("李四", "13900000002", 2, "", "ls", ymd(later));
        // With no birthday, this customer appears on no tab.
        Customers.add("王五", "13900000003", 1, "", "ww", null);

        // as 神器 → 生日管理 opens it
        BirthdayMagAct act = Robolectric.buildActivity(BirthdayMagAct.class).setup().get();
        // 全部, 本月, 本周, 今日
        assertEquals(2, count(act, 0));
        assertEquals(1, count(act, 1));
        assertEquals(1, count(act, 2));
        assertEquals(1, count(act, 3));
        ListView all = act.tabPager.getListView(0);
        View first = all.getAdapter().getView(0, null, all);
        assertEquals("张三", text(first, R.id.britextview));
        // Zero days until a birthday that is today.
        assertEquals("0", text(first, R.id.tvCountDay));
        // The date cell ends with a space.
        assertEquals(ymd(born) + " ", text(first, R.id.datetextview));
        // The age shown is the current year minus 1980.
        assertEquals("后过" + (today.get(Calendar.YEAR) - 1980) + "岁生日", text(first, R.id.tvShowAge));
        // The later birthday comes second.
        assertEquals("李四", text(all.getAdapter().getView(1, null, all), R.id.britextview));

        first.findViewById(R.id.ivPhone).performClick();
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals("net.velmeto.Workphone.MakingACallAct", call.getComponent().getClassName());
        // The phone icon opens the calling screen with the number in "callTel".
        assertEquals("13900000001", call.getStringExtra("callTel"));
        first.findViewById(R.id.ivSms).performClick();
        Intent sms = shadowOf(act).getNextStartedActivity();
        assertEquals(SMSChatActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("" + zhang, sms.getStringExtra("ID0"));
        // The SMS icon passes the customer id as text in "ID0" and the number in "text".
        assertEquals("13900000001", sms.getStringExtra("text"));
        shadowOf(all).performItemClick(0);
        assertEquals("net.velmeto.CloudAst.CusMsgTabActivity", shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // A row tap opens the customer's tabs after storing the id in
        // CustomerMainAct.selectedCustomerId.
        assertEquals(zhang, CustomerMainAct.selectedCustomerId);

        act.findViewById(R.id.sendSms).performClick();
        assertEquals("net.velmeto.bufenSms.SmsTabAct", shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // SvrMain.retryCount reads 1 after the send-to-all tap.
        assertEquals(1, SvrMain.retryCount);
        // An identity check: the cache holds the activity's own list object, which has 4 entries.
        assertTrue(ObjectCache.getInstance().get("briList") == act.scheduleLists);
        assertEquals(4, ((List) ObjectCache.getInstance().get("briList")).size());
        act.findViewById(R.id.backbtn).performClick();
        assertTrue(act.isFinishing());
    }
}
