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
        UserDb.exec("insert into CRM_Customer(ID0,name0,tel0,name_szm,visit_time,order_time,born_time,cus_batch) values(1,'张三','13900000001','zs','2024-03-01 10:00:00','1900-01-01 00:00:00','1980-03-12 00:00:00','A')");
        UserDb.exec("insert into CRM_Customer(ID0,name0,tel0,name_szm,visit_time,order_time,born_time,cus_batch) values(2,'李四','13900000002','ls','2024-03-01 10:00:00','1900-01-01 00:00:00','1980-03-12 00:00:00','B')");
        CustomerMainAct.selectedCustomerId = 1;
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
