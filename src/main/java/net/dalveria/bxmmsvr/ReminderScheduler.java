/*
 * Keeps a list of reminder events sorted by time and shows them as status-bar notifications. The
 * constructor creates the list and starts a ReminderLoop thread, which calls loadEvents to refill
 * the list from calendar, visit and repeat-reminder tables. That thread calls showNotification for
 * each due event and notifyBirthdays for the daily birthday and renewal counts. The thread is held
 * in a static field, so cancelWorker acts on the most recently constructed scheduler; shutdown
 * stops the loop by clearing running and interrupting the thread.
 */
package net.dalveria.bxmmsvr;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.EmptyHolder;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmm.R;
import net.velmeto.mediation.MediationAct;

/*提醒调度*/
public final class ReminderScheduler
{

    public ReminderScheduler(Context ctx0)
    {
    	
        events = new ArrayList();
        // Notification ids are spread by this modulus: calendar events take 10 to idModulus+9,
        // visits the next idModulus values, and the birthday and renewal counts take
        // 5×idModulus+10 and +11, which still fit in an int.
        idModulus = 0x6666666;
        context = ctx0;
        worker = new Thread(new ReminderLoop(this));
        worker.start();
    }

    /**
     * Forces a reload on the loop's next pass and cuts its sleep short without stopping the loop;
     * worker must be non-null, so a scheduler must exist and not be shut down.
     */
    public static void cancelWorker()
    {
        tick = -1;
        worker.interrupt();
    }

    /**
     * Counts customers whose born_time month and day match the given date (born_time values not
     * after 1900-01-01 00:00:00 are excluded) and policies whose InsDate matches. It shows one
     * summary notification for each non-zero count.
     */
    final void notifyBirthdays(int month, int day)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);      
        calendar.set(Calendar.MINUTE, 0);     //分
        calendar.set(Calendar.SECOND, 0);     //秒
        String todayStart = DateUtil.formatDate(calendar.getTime());
        DbHelper dbhelper = new DbHelper(context);
        dbhelper.open();
        
        // month is 1-based and both parts are zero-padded to match strftime output, e.g. 5 and 7
        // become '05' and '07'.
        String birthCondition = "strftime('%m',born_time)='" + String.format("%02d", new Object[] {Integer.valueOf(month)}) + "'" + " and strftime('%d',born_time)='" + String.format("%02d", new Object[] {Integer.valueOf(day)}) + "'";
        birthCondition = birthCondition + " and born_time >'1900-01-01 00:00:00'";
        Cursor cursor = null;
        cursor = dbhelper.query(new SqlStatement("select  [ID0] from CRM_Customer where " + birthCondition, true));
        int n = cursor.getCount();
        cursor.close();
        if(n > 0)
            showNotification(0L, 0L, "有" + n + "个客户过生日", 10 + idModulus * 5, 3);
        
        String renewalCondition = "strftime('%m',InsDate)='" + String.format("%02d", new Object[] {Integer.valueOf(month)}) + "'" + " and strftime('%d',InsDate)='" + String.format("%02d", new Object[] {Integer.valueOf(day)}) + "'";
        // todayStart is the lower bound for last_fee_date, so only policies whose fees run at least
        // until the start of today are counted.
        renewalCondition = renewalCondition + " and last_fee_date>='" + todayStart + "'";
        cursor = dbhelper.query(new SqlStatement("select [ID0] from CRM_Insurance where " + renewalCondition, true));
        n = cursor.getCount();
        cursor.close();
        if(n > 0)
            showNotification(0L, 0L, "有" + n + "张保单续收", 11 + idModulus * 5, 4);
        
        dbhelper.close();
    }

    /**
     * Builds an auto-cancelling notification with sound, vibration and lights, with the given
     * title and the type name as its text; tapping it opens MediationAct with the record id,
     * customer id and type as extras. Type 0 or an unknown type leaves the text empty. A later
     * call with the same notifyId replaces the shown notification.
     */
    void showNotification(long recordId, long customerId, String title, int notifyId, int type)
    {
        String typeName = "";
        switch(type)
        {
	        case 0: // '\0'
	            break;
	
	        case 2: //日程要提醒
	            typeName = "日程提醒";
	            break;
	
	        case 3: //客户生日提醒
	            typeName = "生日提醒";
	            break;
	
	        case 1: //预约要提醒
	            typeName = "预约提醒";
	            // For visits, that fixed marker text is stripped from the title before display.
	            title = title.replace("&预约详情:", "");
	            break;
	
	        case 4: //保单续收提醒
	            typeName = "续收提醒";
	            break;
        }
        Intent intent = new Intent(context, MediationAct.class);
        intent.putExtra("id0", recordId);
        intent.putExtra("cus_id0", customerId);
        intent.putExtra("tableTag", type);
        new EmptyHolder();
        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        Notification notification = new Notification(R.drawable.ic_launcher, null, when);
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // A time-based request code keeps each PendingIntent separate.
        notification.setLatestEventInfo(context, title, typeName,
                PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT));
        notificationmanager.notify(notifyId, notification);
    }

    /**
     * Appends to the shared list, without clearing it, each calendar entry and visit whose time
     * lies between begin and end inclusive, plus every SY_againRemind row whatever its time. It
     * then re-sorts the whole list by remindTime. Calendar and visit reminders are set remindHours
     * and remindMinutes before the event.
     */
    void loadEvents(Date begin, Date end, DbHelper dbhelper, int remindHours, int remindMinutes)
    {
        // Bounds are compared as text in SQL, so this relies on DateUtil.formatDate producing the
        // same sortable layout as the stored begin_time values.
        String condition = " (begin_time >='" +
						        	DateUtil.formatDate(begin)
						        	+ "' and begin_time<= '"
						        	+DateUtil.formatDate(end)
						        	+ "')";
        Cursor cursor = dbhelper.query(new SqlStatement("select [ID0],[title0],[begin_time] from SY_WKCalendar where" + condition, true));
        Calendar calendar = Calendar.getInstance();
        while(cursor.moveToNext())
        {
            ReminderEvent reminderevent = new ReminderEvent(this);
            reminderevent.sourceTable = "SY_WKCalendar";
            reminderevent.recordId = Long.valueOf(cursor.getLong(0));
            reminderevent.title = cursor.getString(1);
            reminderevent.eventTime = DateUtil.parseDate(cursor.getString(2));
            // Example: calendar ID0 42 gets id 52 and visit ID0 42 gets 52 + idModulus, so the
            // same ID0 in the two tables maps to different notifications.
            reminderevent.notifyId = 10 + (int) (reminderevent.recordId.longValue() % idModulus);
            reminderevent.type = 2;
            reminderevent.customerId = Long.valueOf(0L);
            calendar.setTime(reminderevent.eventTime);
            // Example: an event at 14:00 with a lead of 1 h 30 min gets remindTime 12:30.
            calendar.add(Calendar.HOUR_OF_DAY, -remindHours);
            calendar.add(Calendar.MINUTE, -remindMinutes);
            reminderevent.remindTime = calendar.getTime();
            events.add(reminderevent);
        }

        condition = " (order_time >='" + 
				        	DateUtil.formatDate(begin)
				        	+"' and order_time<= '" 
				        		+ DateUtil.formatDate(end)
				        		+ "')";
        cursor.close();
        cursor = dbhelper.query(new SqlStatement("select [ID0],[cus_id], [order_time],[desc0] from CRM_CusVisit where" + condition, true));
        while(cursor.moveToNext())
        {
            ReminderEvent reminderevent = new ReminderEvent(this);
            reminderevent.sourceTable = "CRM_CusVisit";
            reminderevent.recordId = Long.valueOf(cursor.getLong(0));
            reminderevent.customerId = Long.valueOf(cursor.getLong(1));
            reminderevent.eventTime = DateUtil.parseDate(cursor.getString(2));
            reminderevent.title = cursor.getString(3);
            reminderevent.notifyId = 10 + (int) (reminderevent.recordId.longValue() % idModulus) + idModulus;
            reminderevent.type = 1;
            calendar.setTime(reminderevent.eventTime);
            calendar.add(Calendar.HOUR_OF_DAY, -remindHours);
            calendar.add(Calendar.MINUTE, -remindMinutes);
            reminderevent.remindTime = calendar.getTime();
            events.add(reminderevent);
        }

        cursor.close();
        cursor = dbhelper.query(new SqlStatement("select [ID0],[rs_ID],[cusId],[RemindTime],[datName],[datType],[title] from SY_againRemind", true));
        while(cursor.moveToNext())
        {
            // Repeat rows keep their stored remind time and leave notifyId at 0, so every shown
            // repeat reminder uses the same notification id and replaces the previous one.
            ReminderEvent reminderevent = new ReminderEvent(this);
            reminderevent.isRepeat = 1;
            reminderevent.repeatRecordId = cursor.getLong(0);
            reminderevent.recordId = Long.valueOf(cursor.getLong(1));
            reminderevent.customerId = Long.valueOf(cursor.getLong(2));
            reminderevent.remindTime = DateUtil.parseDate(cursor.getString(3));
            reminderevent.eventTime = reminderevent.remindTime;
            reminderevent.sourceTable = cursor.getString(4);
            reminderevent.type = cursor.getInt(5);
            reminderevent.title = cursor.getString(6);
            events.add(reminderevent);
        }

        cursor.close();
        EventComparator comparator = new EventComparator(this);
        // Sorting after each call keeps the head-first scan in ReminderLoop correct even when
        // several calls fill the list.
        Collections.sort(events, comparator);
    }

    /**
     * Acts only on the first call: running false lets the loop exit after the interrupted sleep,
     * and the static worker reference is cleared.
     */
    public final void shutdown()
    {
        if(running)
        {
            running = false;
            worker.interrupt();
            worker = null;
        }
    }

    /**
     * Static, so constructing a second scheduler replaces the thread that cancelWorker interrupts.
     */
    static Thread worker;
    boolean running = true;
    List events;
    Context context;
    int idModulus;
    /**
     * -1 means not configured: no hour of the day equals -1, so the matching daily check never
     * fires.
     */
    int birthdayHour1 = -1;
    int birthdayHour2 = -1;
    int birthdayDays1 = -1;
    int birthdayDays2 = -1;
    int defaultHour = -1;
    int defaultDayOffset = -1;
    /**
     * These hold the day of month on which each daily check last fired.
     */
    int lastDefaultDay = -1;
    int lastDay1 = -1;
    int lastDay2 = -1;
    int tickCount;
    static int tick = -1;

}
