/*
 * Robolectric test of the schedule main screen's month, day and week views. The views draw from
 * three tables: customer birthdays, calendar entries and insurance renewals. setUp puts one of
 * each on the 5th of the current month, so the month cell for that day counts 3. The test opens
 * the day view from that cell and hides renewals through the filter. It then feeds back a result
 * from the add screen, opens an entry's detail and swipes to the week view. The helpers read cells
 * and rows by building fresh adapter views.
 */
package com.velmeto.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.UserDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class ScheduleMainAcitvityTest {

    /**
     * Two-digit current month, shared by setUp's inserted dates and the test's expected titles.
     */
    String month;

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000912");
        // this month's 5th: a schedule going out, 张三's birthday and his policy's renewal
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March gives 2 + 1 and is formatted as "03".
        month = String.format("%02d", c.get(Calendar.MONTH) + 1);
        String day5 = c.get(Calendar.YEAR) + "-" + month + "-05";
        // The birth year differs from the current one, so the birthday is expected on this month's
        // 5th by month and day alone.
        UserDb.insert("CRM_Customer", "ID0", 1, "name0", "张三", "tel0", "13900000001", "born_time", "1980-" + month + "-05 00:00:00");
        UserDb.insert("SY_WKCalendar", "ID0", 1, "title0", "开会", "begin_time", day5 + " 14:30:00", "is_out", 1);
        // The renewal comes from the policy row, whose InsDate month and day fall on the same 5th.
        UserDb.insert("CRM_Insurance", "ID0", 1, "cus_id", 1, "name0", "张三", "InsDate", "2020-" + month + "-05 00:00:00",
                "last_fee_date", "2030-01-01 00:00:00");
    }

    /**
     * Builds each cell with a null convertView and returns the first whose day text matches; fails
     * the test if none does.
     */
    private static View cellOfDay(GridView grid, int day) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (((TextView) cell.findViewById(R.id.textDay)).getText().toString().equals("" + day)) {
                return cell;
            }
        }
        throw new AssertionError("no day " + day);
    }

    private static String dayRows(ScheduleMainAcitvity act) {
        // The day view flips between two lists, and dayShown tells which is on screen; reading the
        // other would give stale rows.
        DayListView list = act.dayShown ? act.dayListView1 : act.dayListView2;
        String rows = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is read as a single TextView and its text is followed by ";".
            rows += ((TextView) list.getAdapter().getView(i, null, list)).getText() + ";";
        }
        return rows;
    }

    @Test
    public void theMonthCountsADaysEntriesWhichTheDayAndWeekViewsList() {
        ScheduleMainAcitvity act = Robolectric.buildActivity(ScheduleMainAcitvity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScheduleMainAcitvity.class)).setup().get();
        Calendar c = Calendar.getInstance();
        String title = c.get(Calendar.YEAR) + "年" + month + "月";
        assertEquals(title, act.titleView.getText().toString());
        View day5 = cellOfDay(act.calMonthView, 5);
        // "3" counts the birthday, the renewal and the 开会 entry on the 5th.
        assertEquals("3", ((TextView) day5.findViewById(R.id.textCount)).getText().toString());
        // A day with no entries shows an empty count rather than "0".
        assertEquals("", ((TextView) cellOfDay(act.calMonthView, 6).findViewById(R.id.textCount)).getText().toString());

        // a day of the month opens the day view
        day5.performClick();
        assertEquals(title + "05", act.titleView.getText().toString());
        // Birthday and renewal are listed as 00:00:00 and not going out, so they come before the
        // 14:30 entry.
        assertEquals("张三生日 00:00:00 不外出;张三续收 00:00:00 不外出;开会 14:30:00 要外出;", dayRows(act));

        // the filter hides renewals
        act.findViewById(R.id.xzbtn).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.szview).getVisibility());
        ((CheckBox) act.findViewById(R.id.chkIns)).setChecked(false);
        // Unchecking chkIns refilters the shown day at once, without reopening it.
        assertEquals("张三生日 00:00:00 不外出;开会 14:30:00 要外出;", dayRows(act));
        act.findViewById(R.id.szview).performClick();
        // Tapping the filter panel itself hides it again.
        assertEquals(View.INVISIBLE, act.findViewById(R.id.szview).getVisibility());

        // 添加 asks for a result and the day is reloaded when a schedule was added
        act.findViewById(R.id.addScheduleBtn).performClick();
        ShadowActivity.IntentForResult add = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(AddScheduleAcitvity.class.getName(), add.intent.getComponent().getClassName());
        // Request code 1 is the one the screen expects back when a schedule was added.
        assertEquals(1, add.requestCode);
        // The row is inserted directly, standing in for what the add screen would have saved,
        // before the result is delivered.
        UserDb.insert("SY_WKCalendar", "ID0", 2, "title0", "写方案", "begin_time", c.get(Calendar.YEAR) + "-" + month + "-05 09:00:00");
        // RESULT_OK makes the screen reload the day from the database.
        shadowOf(act).receiveResult(add.intent, Activity.RESULT_OK, null);
        // The new 09:00 entry sorts between the 00:00:00 entries and 14:30.
        assertEquals("张三生日 00:00:00 不外出;写方案 09:00:00 不外出;开会 14:30:00 要外出;", dayRows(act));

        // a row opens the entry's detail
        DayListView list = act.dayShown ? act.dayListView1 : act.dayListView2;
        // Row 2 is 开会 after the reload, and its position is passed on as the "index" extra.
        list.getAdapter().getView(2, null, list).performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals("com.velmeto.detail.ActDetailShow", detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("index", -1));

        // a swipe to the left turns to the week view, whose 5th lists the day's titles
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View frame = act.findViewById(R.id.pView);
        long now = SystemClock.uptimeMillis();
        // Down at x 250 and up at x 50, 100 ms later with a 5 px vertical drift: a quick 200 px
        // swipe to the left.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 200, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 205, 0));
        // The week title is the month title followed by " 第N周" for some week number.
        assertTrue(act.titleView.getText().toString(), act.titleView.getText().toString().matches(title + " 第\\d周"));
        // The week view also alternates two grids, and weekShown picks the one on screen.
        GridView week = act.weekShown ? act.weekGridView1 : act.weekGridView2;
        View weekDay = null;
        // Of the week's 7 cells, the last whose day text is "5" is kept.
        for (int i = 0; i < 7; i++) {
            View cell = week.getAdapter().getView(i, null, week);
            if (((TextView) cell.findViewById(R.id.text1)).getText().toString().equals("5")) {
                weekDay = cell;
            }
        }
        ViewGroup titles = (ViewGroup) weekDay.findViewById(R.id.weekGriditem);
        // The last two titles in the cell are that day's entries in time order, 写方案 at 09:00
        // before 开会 at 14:30.
        assertEquals("写方案", ((TextView) titles.getChildAt(titles.getChildCount() - 2)).getText().toString());
        assertEquals("开会", ((TextView) titles.getChildAt(titles.getChildCount() - 1)).getText().toString());
    }
}
