/*
 * Tests the month view of the calendar tab: the marks on day cells, the list of the picked day's
 * entries below the grid, and the bottom bar and buttons that open other screens. setUp picks
 * March 12th 2024 through the title's date picker and draws the view onto a bitmap. draw follows
 * every tap, so each assertion sees the view as last drawn. Touches are sent as raw down and up
 * MotionEvents at points computed from the view's layout fields. The private dayCells list is read
 * by reflection.
 */
package net.velmeto.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velmeto.Schedule.AddScheduleAcitvity;

import java.util.Calendar;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AgendaRows;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.cache.ObjectCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class MainCalendarActTest {

    MainCalendarAct act;
    MonthCalendarView view;

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000901");
        AgendaRows.march2024();
        // the 提醒 tab's content
        act = Robolectric.buildActivity(MainCalendarAct.class,
                new Intent(RuntimeEnvironment.getApplication(), MainCalendarAct.class)).setup().get();
        view = act.calendarView;
        // the title opens the date picker; March 12th 2024
        act.findViewById(R.id.titleView).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so (2024, 2, 12) is March 12th.
        picker.updateDate(2024, 2, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        draw();
    }

    private void draw() {
        // Drawing onto an off-screen bitmap of the view's own size runs its drawing without a
        // window.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private void tap(int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        draw();
    }

    /** The cell the month grid draws for the day (its marks, lunar text, row and column). */
    private DayCell cell(int day) {
        try {
            java.lang.reflect.Field cells = MonthCalendarView.class.getDeclaredField("dayCells");
            cells.setAccessible(true);
            // dayCells holds one cell per day in order, so day d is at index d - 1.
            return (DayCell) ((java.util.List) cells.get(view)).get(day - 1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void tapDay(int day) {
        DayCell c = cell(day);
        // Columns are gridCellWidth wide with a cellGap between them and before the first, and
        // rows of rowHeight sit under the week header. The tap goes to the cell's centre: for
        // weekday 2, row 1 it lands at x = 2*(w+g)+g+w/2 and y = header + 1.5*rowHeight.
        tap(c.weekday * (view.gridCellWidth + view.cellGap) + view.cellGap + view.gridCellWidth / 2,
                view.weekHeaderHeight + c.weekRow * view.rowHeight + view.rowHeight / 2);
    }

    private void tapBar(int column) {
        // The bar is split into actionCount equal columns. The tap goes to the middle of one, half
        // an icon height below gridBottom.
        int width = view.getWidth() / view.actionCount;
        tap(column * width + width / 2, view.gridBottom + view.bottomIconSize / 2);
    }

    private String dayTypes() {
        String types = "";
        // The listed entries' dayType values are concatenated, so "235" reads as schedule,
        // birthday and note in that order.
        for (Object o : view.dayEvents) {
            types += ((DayListClass) o).dayType;
        }
        return types;
    }

    private Intent next() {
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void theMonthMarksEachKindOfEntryAndADayListsItsEntriesForTheDetailScreen() {
        assertTrue(view.getWidth() > 0);
        assertEquals("2024年3月", act.titleView.getText().toString());
        // 10th: a visit not done yet (red icon); 12th: schedule going out, birthday, note
        assertTrue(cell(10).hasVisit);
        // visitStatus 1 marks the unfinished visit. scheduleOut is 1 on the 12th and 0 on the
        // 28th.
        assertEquals(1, cell(10).visitStatus);
        assertTrue(cell(12).hasSchedule && cell(12).hasBirthday && cell(12).hasNote);
        assertEquals(1, cell(12).scheduleOut);
        assertTrue(cell(20).hasBirthday);
        assertTrue(cell(25).hasInsurance);
        assertTrue(cell(28).hasSchedule);
        assertEquals(0, cell(28).scheduleOut);
        assertFalse(cell(11).hasVisit || cell(11).hasSchedule || cell(11).hasBirthday || cell(11).hasNote);
        // lunar days, the first of a lunar month by its month, and holidays
        assertEquals("初四", cell(13).subText);
        assertEquals("二月", cell(10).subText);
        assertEquals("妇女节", cell(8).subText);

        // the picked day lists schedule, birthday and note, in that order
        assertEquals("235", dayTypes());
        tapDay(28);
        assertEquals("2", dayTypes());
        tapDay(11);
        assertEquals("", dayTypes());
        tapDay(12);
        assertEquals("235", dayTypes());
        // The note's row carries a fixed label in its time field in place of a clock time.
        assertEquals("文本速记", ((DayListClass) view.dayEvents.get(2)).time);

        // a row of the list opens the detail screen on that entry
        tap(view.getWidth() / 2, view.contentHeight + 2 * view.listRowHeight + view.listRowHeight / 2);
        Intent detail = next();
        assertEquals(ShowDayDetils.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("index", -1));
        // The detail screen gets the day's entries through ObjectCache under beans, as the very
        // same list instance, along with the index extra.
        assertSame(view.dayEvents, ObjectCache.getInstance().get("beans"));
    }

    @Test
    public void theBottomBarSwipesAndButtonsOpenTheirScreens() {
        // Column 1 opens the month list with a 1-based month (3 for March) and tag 1. Column 0
        // starts a screen with tag 0.
        tapBar(1);
        Intent list = next();
        assertEquals(ShowMonthListAct.class.getName(), list.getComponent().getClassName());
        assertEquals(2024, list.getIntExtra("year", 0));
        assertEquals(3, list.getIntExtra("month", 0));
        assertEquals(1, list.getIntExtra("tag", -1));
        tapBar(0);
        assertEquals(0, next().getIntExtra("tag", -1));
        tapBar(2);
        assertEquals("com.velmeto.Views.BirthdayMagAct", next().getComponent().getClassName());
        tapBar(3);
        assertEquals("com.velmeto.Views.RenewalMagActivity", next().getComponent().getClassName());
        tapBar(4);
        assertEquals(NoteRecordAct.class.getName(), next().getComponent().getClassName());

        // a swipe to the left shows the next month; from the 31st, on its last day
        tapDay(31);
        UserDb.insert("SY_WKCalendar", "ID0", 3, "title0", "月底", "begin_time", "2024-04-30 10:00:00", "type0", 1);
        long now = SystemClock.uptimeMillis();
        // A move from x 200 to x 60 within 50 ms is taken as a leftward swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 60, 105, 0));
        assertEquals("2024年4月", act.titleView.getText().toString());
        // April's data replaces March's marks, so the 12th no longer has a schedule.
        assertFalse(cell(12).hasSchedule);
        assertEquals("2", dayTypes());

        act.findViewById(R.id.addScheduleBtn).performClick();
        assertEquals(AddScheduleAcitvity.class.getName(), next().getComponent().getClassName());
        act.findViewById(R.id.xzbtn).performClick();
        assertEquals(SetingActivity.class.getName(), next().getComponent().getClassName());
        act.findViewById(R.id.todayBtn).performClick();
        // Today's month depends on the real clock, so the expected title is built from
        // Calendar.getInstance().
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月",
                act.titleView.getText().toString());
    }
}
