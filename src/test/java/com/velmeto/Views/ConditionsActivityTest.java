/*
 * Tests the customer filter screen as the customer list opens it. setUp gives four customers set
 * grades, stages, income codes, batches, birth dates and last visits, then opens CustomerMainAct.
 * Each scenario opens ConditionsActivity from the list's search button, sets filters by touching
 * its bars at pixel positions worked out from bar width and screen density, presses search and
 * hands the result back to the list, whose names are then read. The expected names follow from the
 * data rows set here.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.UserDb;
import net.velmeto.CloudAst.CustomerMainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ConditionsActivityTest {

    CustomerMainAct main;
    /**
     * The intent the list started for a result, kept so a search can feed the result back to it.
     */
    ShadowActivity.IntentForResult opened;
    /**
     * Screen density, used to turn the bars' dp sizes into pixels.
     */
    float density;

    /** "yyyy-MM-dd" years and days before today. */
    private static String ago(int years, int days) {
        // For example, ago(40, 0) is today's date forty years back, used as a birth date.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        c.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** grade0 1 (A) .. 5 (E), purpose0 the stage, income the code of Labels.incomeRangeLabel. */
    private static void set(long id, int grade, int stage, int income, String batch, String visited) {
        UserDb.exec("update CRM_Customer set grade0=?,purpose0=?,income=?,cus_batch=?,visit_time=? where ID0=?",
                grade, stage, income, batch, visited + " 10:00:00", id);
    }

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000812");
        // The four customers set next are aged 40, 28, 40 and 28, with sex codes 1, 1, 2, 2,
        // grades A, A, B, A, stages 3, 3, 3, 6, income codes 2, 5, 1, 1, batch 车展 on the first two
        // only, and last visits 2, 20, 20 and 20 days ago.
        density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        set(Customers.add("张三", "13900000001", 1, "", "zs", ago(40, 0)), 1, 3, 2, "车展", ago(0, 2));
        set(Customers.add("李四", "13900000002", 1, "", "ls", ago(28, 0)), 1, 3, 5, "车展", ago(0, 20));
        set(Customers.add("王五", "13900000003", 2, "", "ww", ago(40, 0)), 2, 3, 1, "", ago(0, 20));
        set(Customers.add("赵六", "13900000004", 2, "", "zl", ago(28, 0)), 1, 6, 1, "", ago(0, 20));
        // The list screen that the filters report back to.
        main = Robolectric.buildActivity(CustomerMainAct.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerMainAct.class)).setup().get();
    }

    private ConditionsActivity open() {
        main.findViewById(R.id.serchbtn).performClick();
        // The search button starts the filter screen for a result; its intent both builds that
        // screen and later carries the result back.
        opened = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ConditionsActivity.class, opened.intent).setup().get();
    }

    /** 搜索, then the list shows what the query found. */
    private String search(ConditionsActivity conditions) {
        conditions.findViewById(R.id.serchBtn).performClick();
        // Search closes the filter screen with RESULT_OK.
        assertTrue(conditions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(conditions).getResultCode());
        // The list gets RESULT_OK with no data and then shows the filtered customers.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        ListView list = (ListView) main.findViewById(R.id.listview01);
        String names = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's name followed by a comma, so two matches read like "A,B,".
            names += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.stextview)).getText() + ",";
        }
        return names;
    }

    private static void tap(View v, float x) {
        long now = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        // A DOWN, then an UP 50 ms later at the same point, halfway down the view.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a tick of a SectionBar (ticks spread between two 18dp ends inside 5dp padding). */
    private void tapTick(ConditionsActivity c, int barId, int ticks, int tick) {
        View bar = c.findViewById(barId);
        // Each end is 18dp plus 5dp padding, each part cut to whole pixels first.
        int side = (int) (18 * density) + (int) (5 * density);
        // At density 1 and width 400, side is 23 and spacing is (400 - 46) / 8 = 44 for nine
        // ticks, so tick 5 is tapped at 23 + 5 × 44 = 243.
        int spacing = (bar.getWidth() - 2 * side) / (ticks - 1);
        tap(bar, side + tick * spacing);
    }

    /** Taps a button of the stage bar: 新名单, 电话约访 ... 已经放弃 (seven, 30dp icons). */
    private void tapStage(ConditionsActivity c, int column) {
        View bar = c.findViewById(R.id.cusStageBar1);
        int padding = (int) (5 * density);
        // Seven buttons give six steps; at density 1 and width 330 each is (330 - 10 - 30) / 6 =
        // 48, so column 2 is tapped at 5 + 96 + 2 = 103.
        int item = (bar.getWidth() - 2 * padding - (int) (30 * density)) / 6;
        tap(bar, padding + column * item + 2);
    }

    /** The age bar from 35 to 45: the end first, then a tap inside narrows it, then the end again. */
    private void ageFrom35To45(ConditionsActivity c) {
        tapTick(c, R.id.agesection, 9, 5);
        tapTick(c, R.id.agesection, 9, 3);
        tapTick(c, R.id.agesection, 9, 5);
    }

    private static String text(ConditionsActivity c, int id) {
        return ((TextView) c.findViewById(id)).getText().toString();
    }

    @Test
    public void stageStarsAndIncomeFindTheMatchingCustomers() {
        ConditionsActivity conditions = open();
        // Without layout the widths would be 0 and every computed tap position would be
        // meaningless.
        assertTrue(conditions.findViewById(R.id.cusStageBar1).getWidth() > 0);
        // 跟踪面谈 is the third stage button
        tapStage(conditions, 2);
        assertEquals("跟踪面谈", text(conditions, R.id.phaseText));
        // five stars are grade A
        View stars = conditions.findViewById(R.id.cusSearchStart);
        // The last pixel of the star bar selects the fifth star.
        tap(stars, stars.getWidth() - 1);
        assertEquals("五星A", text(conditions, R.id.levelText));
        // income from 0k to 3k
        tapTick(conditions, R.id.incomesection, 9, 2);
        assertEquals("0k-3k", text(conditions, R.id.txtSearchCusIncome));

        // Of the two stage-3, grade-A customers, only the first passes the 0k-3k income filter.
        assertEquals("张三,", search(conditions));
        assertEquals(View.VISIBLE, main.findViewById(R.id.alluserbtn).getVisibility());
        // the search box is off while the results are shown; its X brings back every customer
        assertTrue(!main.findViewById(R.id.edittextview).isEnabled());
        main.findViewById(R.id.alluserbtn).performClick();
        // The X restores the full list, 8 entries here.
        assertEquals(8, ((ListView) main.findViewById(R.id.listview01)).getAdapter().getCount());
    }

    @Test
    public void ageSexVisitDaysAndBatchJoinWithAndOrOrAndClearDropsThemAll() {
        // aged 35 to 45 and a woman
        ConditionsActivity conditions = open();
        tapTick(conditions, R.id.agesection, 9, 5);
        // a tap inside the range narrows it to that tick
        tapTick(conditions, R.id.agesection, 9, 3);
        assertEquals("请点左右选择", text(conditions, R.id.txtSearchCusAge));
        tapTick(conditions, R.id.agesection, 9, 5);
        assertEquals("35-45", text(conditions, R.id.txtSearchCusAge));
        // nv adds the sex filter; joined with the age range by AND by default, only the
        // 40-year-old with sex code 2 matches.
        conditions.findViewById(R.id.nv).performClick();
        assertEquals("王五,", search(conditions));

        // the same with 或: aged 35 to 45, or a woman
        conditions = open();
        ageFrom35To45(conditions);
        conditions.findViewById(R.id.nv).performClick();
        // radio2 switches the join to OR: both 40-year-olds plus both customers with sex code 2.
        conditions.findViewById(R.id.radio2).performClick();
        assertEquals("张三,王五,赵六,", search(conditions));

        // visited 1 to 3 days ago
        conditions = open();
        // Tick 2 covers 0 to 3 days, so only the customer visited 2 days ago matches.
        tapTick(conditions, R.id.visitDate, 9, 2);
        assertEquals("0~3天前", text(conditions, R.id.txtvisit));
        assertEquals("张三,", search(conditions));

        // a batch in use, picked from the list
        conditions = open();
        conditions.findViewById(R.id.batchLin).performClick();
        AlertDialog batches = (AlertDialog) ShadowDialog.getLatestDialog();
        // One entry, since the customers hold a single non-empty batch value.
        assertEquals(1, batches.getListView().getAdapter().getCount());
        shadowOf(batches).clickOnItem(0);
        assertEquals("车展", text(conditions, R.id.batchText));
        // Both customers in batch 车展.
        assertEquals("张三,李四,", search(conditions));

        // 清除 puts every filter back: the search finds everyone
        conditions = open();
        tapStage(conditions, 2);
        View stars = conditions.findViewById(R.id.cusSearchStart);
        tap(stars, stars.getWidth() - 1);
        tapTick(conditions, R.id.incomesection, 9, 2);
        conditions.findViewById(R.id.nan).performClick();
        // Clear empties the stage and star labels and resets income to its prompt, so the next
        // search finds all four.
        conditions.findViewById(R.id.BtnSearchClear).performClick();
        assertEquals("", text(conditions, R.id.phaseText));
        assertEquals("星级", text(conditions, R.id.levelText));
        assertEquals("请点左右选择", text(conditions, R.id.txtSearchCusIncome));
        assertEquals("张三,李四,王五,赵六,", search(conditions));
    }
}
