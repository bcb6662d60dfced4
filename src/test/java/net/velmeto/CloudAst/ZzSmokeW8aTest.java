package net.velmeto.CloudAst;

import android.content.Intent;

import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.UserDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ZzSmokeW8aTest {
    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000801");
        System.out.println("SCHEMA " + UserDb.rows("select sql from sqlite_master where name in ('CRM_Customer','SY_CusContact','SY_CallTelLog','SY_SySMS','CRM_CusVisit','CRM_Customer_AT','SY_DelMark')"));
        cust(1, "张三", "13900000001", "A");
        cust(2, "李四", "13900000002", "B");
        CustomerMainAct.selectedCustomerId = 1;
    }

    static void cust(long id, String name, String tel, String batch) {
        cn.com.dalveria.dao.CustomerRecord c = new cn.com.dalveria.dao.CustomerRecord();
        c.recordId = id; c.name = name; c.telephone = tel; c.customerBatch = batch;
        c.nameInitials = cn.com.dalveria.browser.HashUtil.getInitials(name);
        c.visitTime = new java.util.Date(); c.orderTime = new java.util.Date(); c.birthTime = new java.util.Date(0);
        cn.com.dalveria.db.DbHelper db = new cn.com.dalveria.db.DbHelper(RuntimeEnvironment.getApplication());
        db.open();
        java.util.ArrayList<cn.com.dalveria.db.SqlStatement> l = new java.util.ArrayList<cn.com.dalveria.db.SqlStatement>();
        cn.com.dalveria.dao.CustomerDao.appendInsert(db, c, l, true);
        db.executeBatch(l);
        db.close();
    }

    private void run(Class c, Intent i) {
        try {
            Robolectric.buildActivity(c, i).setup().get();
            System.out.println("SMOKE OK " + c.getName());
        } catch (Throwable t) {
            System.out.println("SMOKE FAIL " + c.getName());
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void smoke() {
        run(CustomerMainAct.class, new Intent());
        run(com.velmeto.Views.ConditionsActivity.class, new Intent().putExtra("index", 1));
        run(AddCusActivity.class, new Intent().putExtra("tel", "").putExtra("isNewCus", 0));
        run(EditCusInfoDialog1.class, new Intent().putExtra("i", 8).putExtra("proName", "客户分类").putExtra("proValue", "A"));
        run(EditCusInfoDialog1.class, new Intent().putExtra("i", 3).putExtra("proName", "b").putExtra("proValue", "0"));
        run(EditCusInfoDialog1.class, new Intent().putExtra("i", 15).putExtra("proName", "b").putExtra("proValue", "0"));
        run(EditCusMsgAct.class, new Intent().putExtra("id0", 1L));
        run(CusMsgTabActivity.class, new Intent());
        run(CustomerDetilsAct.class, new Intent());
        run(CallRecordAct.class, new Intent());
        run(com.velmeto.Views.ActCusContactList.class, new Intent());
        run(LookContactAct.class, new Intent());
        run(LookCallActivity.class, new Intent());
        run(LookSmsActivity.class, new Intent());
    }
}
