/*
 * Robolectric test of the visit details screen, reached the same way a user reaches it, through a
 * tap on the visit list. It borrows LookVisitRecordTest's fixture, so both classes see the same
 * two visits and contact rows. The test checks the label/value rows that are built from visit 10.
 * It then follows the edit intent into EditVisitRecord and confirms a delete, which removes the
 * visit and its contact entry and leaves a deletion mark.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.UserDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class LookVisitDetalisTest {

    LookVisitRecordTest visits = new LookVisitRecordTest();

    @Before
    public void setUp() {
        visits.setUp();
    }

    /** The details of row i of the visit list, opened as a tap on the row opens them. */
    static LookVisitDetalis open(int i) {
        LookVisitRecord list = LookVisitRecordTest.open();
        shadowOf((ListView) list.findViewById(R.id.listview)).performItemClick(i);
        // The details activity is built from the intent that the list really started, so the test
        // carries the same extras a tap would pass.
        return Robolectric.buildActivity(LookVisitDetalis.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheVisitOpensItForEditingAndDeletesIt() {
        LookVisitDetalis act = open(0);
        ListView rows = (ListView) act.findViewById(R.id.mylistviews);
        String shown = "";
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View v = rows.getAdapter().getView(i, null, rows);
            shown += ((TextView) v.findViewById(R.id.mytext1)).getText() + "" + ((TextView) v.findViewById(R.id.mytext2)).getText() + ";";
        }
        // Visit 10's desc0 is split at "&预约详情:" into the 拜访详情 and 预约详情 rows, and the coded columns
        // are shown as labels such as 短信, 买过了 and 电话.
        assertEquals("拜访方式:短信;拜访结果:买过了;拜访时间:2024-03-01 10:00:00;拜访详情:带资料;预约类型:电话;"
                + "预约时间:2024-03-10 09:00:00;预约详情:谈续保;", shown);

        act.findViewById(R.id.xgbutton1).performClick();
        Intent edit = shadowOf(act).getNextStartedActivity();
        assertEquals(EditVisitRecord.class.getName(), edit.getComponent().getClassName());
        EditVisitRecord form = Robolectric.buildActivity(EditVisitRecord.class, edit).setup().get();
        // The edit form joins both parts of desc0 back into a single text with no separator.
        assertEquals("带资料谈续保", ((TextView) form.findViewById(R.id.vistText)).getText().toString());

        act.findViewById(R.id.subbtn1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete runs only after the dialog button's work is posted to the main looper, so the
        // looper is drained before the asserts.
        ShadowLooper.idleMainLooper();
        assertTrue(act.isFinishing());
        // Only visit 11 and its contact row 21 are left, because the contact entry that is linked
        // by rs_id 10 goes with visit 10.
        assertEquals("11;", UserDb.rows("select ID0 from CRM_CusVisit"));
        assertEquals("21;", UserDb.rows("select ID0 from SY_CusContact"));
        assertEquals("CusVisit|10;", UserDb.rows("select datType,datid from SY_DelMark"));
    }
}
