/*
 * Robolectric tests of the visit list for the selected customer. setUp seeds two CRM_CusVisit rows
 * for 张三 and one SY_CusContact row per visit, linked through rs_id, and it sets the static
 * customer selection. open() builds the activity and row() reads a row's three text fields. The
 * tests cover the order and text of the rows, the add intent, a confirmed delete that also removes
 * the linked contact and records a SY_DelMark, opening the details screen, and the empty-list
 * hint.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class LookVisitRecordTest {

    /**
     * Kept as a field so that the add-intent check can compare it with the id0 extra.
     */
    long customer;

    /** Two visits of 张三 and their contact entries; 张三 is the selected customer. */
    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000807");
        customer = Customers.add("张三", "13900000001", 1, "", "zs", null);
        CustomerMainAct.selectedCustomerId = customer;
        // desc0 holds both parts of the visit text, separated by "&预约详情:"; the list shows them
        // joined by a space.
        UserDb.insert("CRM_CusVisit", "ID0", 10, "cus_id", customer, "order_time", "2024-03-10 09:00:00", "order_type", 2,
                "wf_stage1", 3, "result0", 3005, "visit_type", 3, "desc0", "带资料&预约详情:谈续保", "create_time", "2024-03-01 10:00:00");
        UserDb.insert("CRM_CusVisit", "ID0", 11, "cus_id", customer, "order_time", "2024-03-20 14:00:00", "order_type", 4,
                "wf_stage1", 4, "result0", 4001, "desc0", "约好了", "create_time", "2024-03-10 09:30:00");
        // rs_id ties each contact entry to a visit ID0, and that link is what a delete follows.
        UserDb.insert("SY_CusContact", "ID0", 20, "type0", 6, "cus_id", customer, "msg", "带资料", "rs_id", 10);
        UserDb.insert("SY_CusContact", "ID0", 21, "type0", 6, "cus_id", customer, "msg", "约好了", "rs_id", 11);
    }

    static LookVisitRecord open() {
        // Builds without an Intent; the activity finds its customer only through
        // CustomerMainAct.selectedCustomerId.
        return Robolectric.buildActivity(LookVisitRecord.class).setup().get();
    }

    static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.t1)).getText() + "|" + ((TextView) v.findViewById(R.id.t2)).getText() + "|"
                + ((TextView) v.findViewById(R.id.t3)).getText();
    }

    @Test
    public void listsTheCustomersVisitsDeletesOneAndOpensOne() {
        LookVisitRecord act = open();
        ListView list = (ListView) act.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.tsview).getVisibility());
        // Rows are in order_time order, and the shown result labels come from result0: 3005 gives
        // 买过了 and 4001 gives 邀约成功.
        assertEquals("2024-03-10 09:00:00|买过了|带资料 谈续保", row(list, 0));
        assertEquals("2024-03-20 14:00:00|邀约成功|约好了", row(list, 1));

        act.findViewById(R.id.addjl).performClick();
        Intent add = shadowOf(act).getNextStartedActivity();
        assertEquals(AddVisitRecord.class.getName(), add.getComponent().getClassName());
        assertEquals("" + customer, add.getStringExtra("id0"));

        // The delete button answers on a standalone row view, which shows that the adapter binds
        // its listener in getView.
        list.getAdapter().getView(1, null, list).findViewById(R.id.delbtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed delete is posted to the main looper; draining the looper makes it happen
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("10;", UserDb.rows("select ID0 from CRM_CusVisit"));
        assertEquals("20;", UserDb.rows("select ID0 from SY_CusContact"));
        assertEquals("CusVisit|11;", UserDb.rows("select datType,datid from SY_DelMark"));
        // The list is looked up again before its count is read after the delete.
        list = (ListView) act.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Intent details = shadowOf(act).getNextStartedActivity();
        assertEquals(LookVisitDetalis.class.getName(), details.getComponent().getClassName());
        // After the delete, the one remaining visit sits at index 0, and that position is passed
        // on as the index extra.
        assertEquals(0, details.getIntExtra("index", -1));
    }

    @Test
    public void aCustomerWithoutVisitsSeesTheHint() {
        CustomerMainAct.selectedCustomerId = Customers.add("李四", "", 2, "", "ls", null);
        LookVisitRecord act = open();
        assertEquals(View.VISIBLE, act.findViewById(R.id.tsview).getVisibility());
        act.findViewById(R.id.backbtn).performClick();
        assertEquals(true, act.isFinishing());
    }

    @Test
    public void deletingTheOnlyVisitEmptiesTheList() {
        // 张三's two fixture visits stay in the table, so the later check filters by cus_id instead
        // of counting every row.
        long lisi = Customers.add("李四", "13900000002", 2, "", "ls", null);
        CustomerMainAct.selectedCustomerId = lisi;
        UserDb.insert("CRM_CusVisit", "ID0", 12, "cus_id", lisi, "order_time", "2024-04-02 10:00:00", "order_type", 4,
                "wf_stage1", 4, "result0", 4001, "desc0", "电话回访", "create_time", "2024-04-01 18:00:00");
        LookVisitRecord act = open();
        ListView list = (ListView) act.findViewById(R.id.listview);
        assertEquals(1, list.getCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.delbtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", UserDb.rows("select ID0 from CRM_CusVisit where cus_id=" + lisi));
        // nothing left to show or open, only the hint
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, act.findViewById(R.id.tsview).getVisibility());
    }
}
