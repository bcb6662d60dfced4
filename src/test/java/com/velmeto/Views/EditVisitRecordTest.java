/*
 * Tests the visit-edit screen on a stored visit. setUp saves visit 10 with type, stage, result and
 * a text containing "&预约详情:", its contact-log row 20, and a photo attachment row 30 whose picture
 * is written to the card. The first test, with the CRM right, checks how these rows are shown,
 * changes every field, adds a gallery photo and checks the rows after saving. The second opens an
 * id with no row, then tries to save without the right. pickTime and tapStage come from
 * AddVisitRecordTest.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.Gallery;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmmsvr.ReminderScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class EditVisitRecordTest {

    File sd;
    long customer;
    /**
     * Made in setUp and shut down in tearDown, as in the add-visit tests.
     */
    ReminderScheduler reminders;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        UserDb.use("13800000806");
        reminders = new ReminderScheduler(RuntimeEnvironment.getApplication());
        sd = new File(SdCard.insert(), "bxmm");
        customer = Customers.add("张三", "13900000001", 1, "", "zs", null);
        // The stored text joins two parts with "&预约详情:"; the screen shows them run together.
        UserDb.insert("CRM_CusVisit", "ID0", 10, "cus_id", customer, "order_time", "2024-03-10 09:00:00", "order_type", 2,
                "wf_stage1", 3, "result0", 3005, "desc0", "带资料&预约详情:谈续保", "create_time", "2024-03-01 10:00:00");
        // Contact-log row tied to the visit by rs_id 10; saving rewrites its msg.
        UserDb.insert("SY_CusContact", "ID0", 20, "type0", 6, "cus_id", customer, "cus_name", "张三", "msg", "带资料&预约详情:谈续保",
                "rs_id", 10, "date_time", "2024-03-01 10:00:00");
        // Writes the picture the attachment row points to, so the grid has a file to show.
        Gallery.picture(sd + "/image/v10.jpg");
        // Attachment tied to visit 10 through rs_id and rs_tbl CusVisit.
        UserDb.insert("CRM_Customer_AT", "ID0", 30, "pid", customer, "file_name", "v10.jpg", "file_path", sd + "/image/v10.jpg",
                "rs_id", 10, "rs_tbl", "CusVisit", "create_time", "2024-03-01 10:00:00");
    }

    @After
    public void tearDown() {
        reminders.shutdown();
    }

    /** As a visit of the customer's contact tab opens it: the visit's id as the long "id0". */
    static EditVisitRecord open(long visit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditVisitRecord.class);
        // The visit id goes in as a long.
        intent.putExtra("id0", visit);
        return Robolectric.buildActivity(EditVisitRecord.class, intent).setup().get();
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void theVisitIsShownChangedAndSaved() throws Exception {
        LookImageActivityTest.giveCrm();
        EditVisitRecord act = open(10);
        // Hidden because this test grants the right.
        assertEquals(View.GONE, act.findViewById(R.id.LineLayoutPay).getVisibility());
        // order_type 2 shows as radiobutton1.
        assertTrue(((RadioButton) act.findViewById(R.id.radiobutton1)).isChecked());
        // The stored time is shown with its seconds.
        assertEquals("2024-03-10 09:00:00", text(act, R.id.vistTime));
        assertEquals("带资料谈续保", text(act, R.id.vistText));
        // result0 3005 shows as 买过了.
        assertEquals("买过了", text(act, R.id.resultText));
        GridView grid = (GridView) act.findViewById(R.id.myGridView);
        assertEquals(1, grid.getAdapter().getCount());

        ((RadioButton) act.findViewById(R.id.radiobutton3)).setChecked(true);
        AddVisitRecordTest.pickTime(act.findViewById(R.id.vistTime), 2024, 4, 5, 10, 0);
        // Column 3 is 成交预收, saved as stage 5; its item 1 is 已签合同, stored as result0 5002.
        AddVisitRecordTest.tapStage(act.findViewById(R.id.cusStageBar1), 3);
        assertEquals("成交预收", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("已签合同", text(act, R.id.resultText));
        ((TextView) act.findViewById(R.id.vistText)).setText("签约");
        act.findViewById(R.id.addimage2).performClick();
        Intent pick = shadowOf(act).getNextStartedActivity();
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, Gallery.pick(sd.getParent() + "/DCIM/p2.png"));
        // The stored photo plus the new pick.
        assertEquals(2, grid.getAdapter().getCount());

        // a stored photo can only be opened here; a new one can be dropped again
        shadowOf(grid).performItemClick(0);
        // The stored photo's menu has two options, the new photo's three.
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        shadowOf(grid).performItemClick(1);
        assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);

        act.findViewById(R.id.subbtn1).performClick();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        // edit_type 2 marks an edit, where a new visit gets 1; type 4 comes from radiobutton3.
        assertEquals("2024-04-05 10:00|4|5|5002|签约|2;",
                UserDb.rows("select substr(order_time,1,16),order_type,wf_stage1,result0,desc0,edit_type from CRM_CusVisit where ID0=10"));
        assertEquals("签约;", UserDb.rows("select msg from SY_CusContact where rs_id=10"));
        String photos = UserDb.rows("select pid,rs_id,rs_tbl from CRM_Customer_AT order by ID0");
        // The old photo and the new pick both belong to visit 10.
        assertEquals(customer + "|10|CusVisit;" + customer + "|10|CusVisit;", photos);
        // The customer row takes the new type, text, stage, result and time, while visit_time
        // stays at the visit's create_time and visti_count reads 1.
        assertEquals("4|签约|5|5002|2024-04-05 10:00|2024-03-01 10:00:00|1;",
                UserDb.rows("select order_type1,visit_msg,purpose0,result0,substr(order_time,1,16),visit_time,visti_count from CRM_Customer where ID0=?", "" + customer));
    }

    @Test
    public void aVisitDeletedMeanwhileClosesTheScreenAndWithoutTheRightNothingIsSaved() {
        // No visit 11 exists, so the screen closes as soon as it opens.
        EditVisitRecord gone = open(11);
        assertTrue(gone.isFinishing());

        EditVisitRecord act = open(10);
        // No CRM right here, so the pay row is visible and saving opens the purchase dialog.
        assertEquals(View.VISIBLE, act.findViewById(R.id.LineLayoutPay).getVisibility());
        ((TextView) act.findViewById(R.id.vistText)).setText("签约");
        act.findViewById(R.id.subbtn1).performClick();
        assertEquals("该功能需要收费！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(act.isFinishing());
        // The stored text is left as it was.
        assertEquals("带资料&预约详情:谈续保;", UserDb.rows("select desc0 from CRM_CusVisit where ID0=10"));
    }
}
