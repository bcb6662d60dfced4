/*
 * Drives the reminder part of the background service under Robolectric. It seeds the user database
 * with calendar entries, customers, a visit, policies and a put-off reminder, then starts SvrMain
 * by its action. It checks each notification that is posted: its title, its text, and the screen
 * it opens through MediationAct. The first pass is awaited directly. A second pass is forced by
 * waking the ReminderLoop thread once the seeded due time has passed.
 */
package net.dalveria.bxmmsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velmeto.bridge.AgentBridge;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.ImplicitServiceShadow;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmm.testing.Workers;
import net.velmeto.mediation.MediationAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import cn.com.dalveria.util.AppUtils;

@RunWith(AppTestRunner.class)
@Config(shadows = ImplicitServiceShadow.class)
public class ReminderSchedulerTest {

    /**
     * Multiplier used to build the notification ids the test expects, such as 10 + 5 * M, 11 + 5 *
     * M and 17 + M, beside plain small ids like 0 and 15.
     */
    static final int M = 0x6666666;
    /**
     * TIME writes the date-time text the seeded rows carry. DAY gives the month and day that
     * birthday() splices into a chosen year.
     */
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static final SimpleDateFormat DAY = new SimpleDateFormat("MM-dd");

    Application app;
    /**
     * Held so tearDown can destroy the service; it stays null when a test fails before
     * startService runs.
     */
    ServiceController<SvrMain> main;
    NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        // The static ReminderScheduler.tick is put back to -1 so each test starts from the same
        // scheduler state, since statics outlive one test.
        ReminderScheduler.tick = -1;
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each service test points UserDb at a different account string, and every seeded row goes
        // into the database chosen here.
        UserDb.use("13800000912");
        // the daily counts run in the hour the settings name: not in the last seconds of one
        while (Calendar.getInstance().get(Calendar.MINUTE) == 59 && Calendar.getInstance().get(Calendar.SECOND) > 50) {
            // Sleeping past second 50 of minute 59 means the body starts early enough in an hour
            // that the hour stored as BirPolicyHours1 is still current when the first pass runs.
            Thread.sleep(1000);
        }
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            main.destroy();
        }
        // ServiceStarterTask threads never end on their own and would carry into later tests;
        // Workers.end stops each one only while it sleeps.
        Workers.end(ServiceStarterTask.class.getName());
    }

    private void startService() {
        // Only onCreate runs and no start command is sent, so every notification asserted here
        // comes from work begun at creation.
        main = Robolectric.buildService(SvrMain.class, new Intent(AgentBridge.mainSvrName())).create();
    }

    /**
     * Turns an epoch-millisecond time into the stored text form, e.g. the moment three seconds
     * ahead at which schedule 5 falls due.
     */
    private static String at(long ms) {
        return TIME.format(new Date(ms));
    }

    /** The year-less date n days from now, in a given year. */
    private static String birthday(int year, int days) {
        // If today is 03-15, birthday(1980, 1) gives "1980-03-16 00:00:00". Adding to DAY_OF_MONTH
        // rolls over month and year ends, so on 31 December it gives "...-01-01".
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return year + "-" + DAY.format(c.getTime()) + " 00:00:00";
    }

    private Notification shown(int id) {
        // The shadow returns null for an id never posted, which the wait conditions read as "not
        // shown yet".
        return shadowOf(notifications).getNotification(id);
    }

    private static String title(Notification n) {
        // Calling toString on a missing title throws NullPointerException, so a notification built
        // without one fails the test.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** The popup the notification opens, through MediationAct. */
    private static String opens(Notification n, long id0, long cusId0, int tableTag) {
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MediationAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(id0, intent.getLongExtra("id0", -1));
        assertEquals(cusId0, intent.getLongExtra("cus_id0", -1));
        assertEquals(tableTag, intent.getIntExtra("tableTag", -1));
        // Building and creating the activity runs its onCreate, which is where the next started
        // activity must come from.
        MediationAct act = Robolectric.buildActivity(MediationAct.class, intent).create().get();
        return shadowOf(act).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void dueSchedulesVisitsSnoozesBirthdaysAndRenewalsBecomeNotifications() throws Exception {
        long now = System.currentTimeMillis();
        // Three seconds ahead, so the first pass still sees the schedule and the visit as not due,
        // and the pass woken later sees both as due.
        final long due = now + 3000;
        UserDb.insert("SY_WKCalendar", "ID0", 5, "title0", "开会", "begin_time", at(due), "end_time", at(due));
        // Three hours away, so it must add no notification; the final count of five checks this.
        UserDb.insert("SY_WKCalendar", "ID0", 6, "title0", "三小时后的会", "begin_time", at(now + 3 * 3600000L));
        // Of these four customers, two have a birthday tomorrow with an ordinary birth year, one
        // is born today and one in 1890. The title asserted later counts two customers.
        UserDb.insert("CRM_Customer", "ID0", 1, "name0", "张三", "born_time", birthday(1980, 1));
        UserDb.insert("CRM_Customer", "ID0", 2, "name0", "李四", "born_time", birthday(1975, 1));
        UserDb.insert("CRM_Customer", "ID0", 3, "name0", "王五", "born_time", birthday(1985, 0));
        UserDb.insert("CRM_Customer", "ID0", 4, "name0", "赵六", "born_time", birthday(1890, 1));
        // The expected title is this description with the "&预约详情:" separator taken out.
        UserDb.insert("CRM_CusVisit", "ID0", 7, "cus_id", 1, "order_time", at(due), "desc0", "带资料&预约详情:谈续保");
        // Both policies fall on tomorrow and differ only in last_fee_date, one far ahead and one
        // long past; the renewal title expects exactly one policy.
        UserDb.insert("CRM_Insurance", "ID0", 1, "cus_id", 1, "InsDate", birthday(2020, 1), "last_fee_date", "2040-01-01 00:00:00");
        UserDb.insert("CRM_Insurance", "ID0", 2, "cus_id", 2, "InsDate", birthday(2000, 1), "last_fee_date", "2001-01-01 00:00:00");
        // a visit reminder put off (5 minutes ago) with 稍后提醒
        UserDb.insert("SY_againRemind", "ID0", 1, "rs_ID", 8, "cusId", 2, "RemindTime", at(now - 300000),
                "datName", "CRM_CusVisit", "datType", 1, "title", "回访李四");
        // SetingActivity: birthdays and renewals one day ahead, counted in this hour
        AppUtils.saveStoredValue("remind", "BirPolicyDay1", "1", app);
        // Stores the current hour so the daily counts are due in this hour; setUp kept the hour
        // from ending within seconds.
        AppUtils.saveStoredValue("remind", "BirPolicyHours1", "" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY), app);

        startService();
        // the first pass: the put-off reminder and the day's counts
        Waits.until("first reminders", new Waits.Condition() {
            public boolean met() {
                // Waits for all three first-pass notifications: the put-off visit at id 0, the
                // birthday count and the renewal count.
                return shown(0) != null && shown(10 + 5 * M) != null && shown(11 + 5 * M) != null;
            }
        });
        assertEquals("回访李四", title(shown(0)));
        assertEquals("预约提醒", text(shown(0)));
        // opens() may return a name with a package or a leading dot, so the regex keeps only the
        // part after the last dot.
        assertEquals("VisitActivity", opens(shown(0), 8, 2, 1).replaceAll(".*\\.", ""));
        // rows() renders an empty result as "", so the put-off reminder row is expected to be
        // removed once it has been shown.
        assertEquals("", UserDb.rows("select * from SY_againRemind"));
        assertEquals("有2个客户过生日", title(shown(10 + 5 * M)));
        assertEquals("生日提醒", text(shown(10 + 5 * M)));
        assertEquals("BirthdayAct", opens(shown(10 + 5 * M), 0, 0, 3).replaceAll(".*\\.", ""));
        assertEquals("有1张保单续收", title(shown(11 + 5 * M)));
        assertEquals("续收提醒", text(shown(11 + 5 * M)));
        assertEquals("InsureAct", opens(shown(11 + 5 * M), 0, 0, 4).replaceAll(".*\\.", ""));
        // The schedule, still three seconds ahead, must not have fired in the first pass.
        assertNull(shown(15));

        // the minute's pass after the schedule and the visit fall due
        while (System.currentTimeMillis() <= due + 1000) {
            // Sleeps in 200 ms steps until a second past due, so the woken pass reads both the
            // schedule and the visit as due.
            Thread.sleep(200);
        }
        // Cuts ReminderLoop's long wait once, so the next pass runs now instead of at the next
        // minute.
        Workers.wakeOnce(ReminderLoop.class.getName());
        Waits.until("due reminders", new Waits.Condition() {
            public boolean met() {
                return shown(15) != null && shown(17 + M) != null;
            }
        });
        assertEquals("开会", title(shown(15)));
        assertEquals("日程提醒", text(shown(15)));
        assertEquals("WKCalendarAct", opens(shown(15), 5, 0, 2).replaceAll(".*\\.", ""));
        assertEquals("带资料谈续保", title(shown(17 + M)));
        assertEquals("VisitActivity", opens(shown(17 + M), 7, 1, 1).replaceAll(".*\\.", ""));
        assertNull(shown(16));
        // The five are ids 0, 10 + 5 * M, 11 + 5 * M, 15 and 17 + M; the meeting three hours away
        // adds none.
        assertEquals(5, shadowOf(notifications).size());
    }
}
