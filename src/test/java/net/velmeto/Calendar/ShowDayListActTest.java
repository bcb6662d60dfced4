/*
 * Checks the list of one day's entries, opened with the day in the "dates" extra. It shows the
 * date and one row per entry, with a title and a time. A row click starts the detail screen with
 * the row index and caches the static day list under "beans", and a day with no entries closes
 * itself. ShowDayDetilsTest reuses open to reach the detail screen.
 */
package net.velmeto.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
public class ShowDayListActTest {

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000902");
        AgendaRows.march2024();
    }

    static ShowDayListAct open(String day) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDayListAct.class);
        // The day is passed as a yyyy-MM-dd string.
        intent.putExtra("dates", day);
        return Robolectric.buildActivity(ShowDayListAct.class, intent).setup().get();
    }

    private static String row(ListView list, int i) {
        // Builds each row view straight from the adapter; textview1 holds the title and textview2
        // the time.
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.textview1)).getText() + "/"
                + ((TextView) v.findViewById(R.id.textview2)).getText();
    }

    @Test
    public void aDayListsItsEntriesByKindAndARowOpensTheDetailScreen() {
        ShowDayListAct act = open("2024-03-12");
        assertEquals("2024-03-12", ((TextView) act.findViewById(R.id.textView1)).getText().toString());
        ListView list = (ListView) act.findViewById(R.id.myListView1);
        assertEquals(3, list.getAdapter().getCount());
        // For this day the rows come in the order schedule, birthday, note; the note row shows a
        // fixed kind label, not its content.
        assertEquals("开会/2024-03-12 14:30:00", row(list, 0));
        assertEquals("张三/1980-03-12 00:00:00", row(list, 1));
        assertEquals("文本/2024-03-12 08:00:00", row(list, 2));

        shadowOf(list).performItemClick(2);
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(ShowDayDetils.class.getName(), detail.getComponent().getClassName());
        // "index" is the clicked row's position.
        assertEquals(2, detail.getIntExtra("index", -1));
        // The detail screen receives the very list object, not a copy, through ObjectCache.
        assertSame(ShowDayListAct.dayItems, ObjectCache.getInstance().get("beans"));

        act.findViewById(R.id.backbtn).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void aDayWithoutEntriesClosesAtOnce() {
        // 2024-03-11 has no entries, so that screen is already finishing after setup; 2024-03-25
        // has one.
        assertTrue(open("2024-03-11").isFinishing());
        assertFalse(open("2024-03-25").isFinishing());
        // dayItems is static, so it holds the list of the screen opened last, here 2024-03-25,
        // whose first entry (the renewal page in ShowDayDetilsTest) has dayType 4.
        assertEquals(4, ((DayListClass) ShowDayListAct.dayItems.get(0)).dayType);
    }
}
