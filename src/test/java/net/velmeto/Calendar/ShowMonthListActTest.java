/*
 * Tests the month list that the calendar's bottom bar opens. The intent's year, one-based month,
 * maxDay and tag choose the month and the kind of entry: tag 1 lists schedules and tag 0 lists
 * visits. The first test checks the title, the row text and order, the add button, opening a row's
 * detail with the cached list, and paging between months with the empty marker. The second test
 * inserts rows dated from the current clock to check the shorter time forms used for today and for
 * other days of the current month.
 */
package net.velmeto.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velmeto.Schedule.AddScheduleAcitvity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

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

@RunWith(AppTestRunner.class)
public class ShowMonthListActTest {

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000904");
        AgendaRows.march2024();
    }

    /** As the calendar's bottom bar opens it: the month one-based, tag the bar column. */
    private static ShowMonthListAct open(int year, int month, int tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowMonthListAct.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        // 31 is passed for every month, including the February and April reached by paging.
        intent.putExtra("maxDay", 31);
        intent.putExtra("tag", tag);
        return Robolectric.buildActivity(ShowMonthListAct.class, intent).setup().get();
    }

    private static String rows(ShowMonthListAct act) {
        ListView list = (ListView) act.findViewById(R.id.myListView1);
        String text = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            // Each row is title/time/third column; the third column holds the outing text for
            // schedules and the visit state for visits, and is empty otherwise.
            text += ((TextView) v.findViewById(R.id.textview1)).getText() + "/"
                    + ((TextView) v.findViewById(R.id.textview2)).getText() + "/"
                    + ((TextView) v.findViewById(R.id.textview3)).getText() + ";";
        }
        return text;
    }

    private static String title(ShowMonthListAct act) {
        return ((TextView) act.findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void theMonthsSchedulesAreListedAndPagedAndOpenTheirDetails() {
        ShowMonthListAct act = open(2024, 3, 1);
        assertEquals("2024年3月 日程", title(act));
        // newest first, without the seconds
        assertEquals("回访/2024-03-28 09:00/;开会/2024-03-12 14:30/要外出;", rows(act));
        // The add button reuses the sendSms id; on the schedule list it reads 添加 and starts
        // AddScheduleAcitvity.
        Button add = (Button) act.findViewById(R.id.sendSms);
        assertEquals("添加", add.getText().toString());
        add.performClick();
        assertEquals(AddScheduleAcitvity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        shadowOf((ListView) act.findViewById(R.id.myListView1)).performItemClick(1);
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(ShowDayDetils.class.getName(), detail.getComponent().getClassName());
        // As with the day list, the detail screen gets the clicked position, and the same items
        // list is cached under "beans".
        assertEquals(1, detail.getIntExtra("index", -1));
        assertSame(act.items, ObjectCache.getInstance().get("beans"));

        // April has no schedules, so the list is empty and markText is shown.
        act.findViewById(R.id.btn_Next).performClick();
        assertEquals("2024年4月 日程", title(act));
        assertEquals("", rows(act));
        assertEquals(View.VISIBLE, act.markText.getVisibility());
        // Two steps back from April reach February; one Next then returns to March, with its two
        // schedules and the marker hidden.
        act.findViewById(R.id.btn_Befor).performClick();
        act.findViewById(R.id.btn_Befor).performClick();
        assertEquals("2024年2月 日程", title(act));
        act.findViewById(R.id.btn_Next).performClick();
        assertEquals(2, act.items.size());
        assertEquals(View.GONE, act.markText.getVisibility());

        act.findViewById(R.id.backbtn).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void visitsShowWhetherTheyAreDoneAndThisYearsTimesLoseTheYearAndTodaysTheDate() {
        ShowMonthListAct visits = open(2024, 3, 0);
        assertEquals("2024年3月 预约", title(visits));
        assertEquals("张三/2024-03-10 09:00/未拜访;", rows(visits));
        // The visit list hides the add button.
        assertEquals(View.INVISIBLE, visits.findViewById(R.id.sendSms).getVisibility());

        Date now = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
        // A row dated today should show only its time, 16:05.
        UserDb.insert("SY_WKCalendar", "ID0", 3, "title0", "今天的事", "begin_time", today + " 16:05:00");
        Calendar c = Calendar.getInstance();
        // Picks day 1 of the current month, or day 2 when today is the 1st, so this row is never
        // dated today.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        String otherDay = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        UserDb.insert("SY_WKCalendar", "ID0", 4, "title0", "本月的事", "begin_time", otherDay + " 08:10:00");
        // Calendar.MONTH is zero-based, hence the +1 for the one-based extra.
        ShowMonthListAct thisMonth = open(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
        assertTrue(rows(thisMonth), rows(thisMonth).contains("今天的事/16:05/;"));
        // substring(5) drops the year and its dash, leaving MM-dd before the time.
        assertTrue(rows(thisMonth), rows(thisMonth).contains("本月的事/" + otherDay.substring(5) + " 08:10/;"));
    }
}
