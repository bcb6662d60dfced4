/*
 * Opens the full customer form by the long extra "id0" and checks that every field is loaded into
 * its EditText or Spinner. It then changes fields by typing, spinner selection, the batch dialog,
 * the date dialog and a faked map result, and saves with downbtn. The saved row is read back with
 * UserDb.rows, whose answer joins the columns with "|" and ends each row with ";". The second test
 * covers the required-field toasts, leaving with backbtn, and an id with no row.
 */
package net.velmeto.CloudAst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.velmeto.map.GetMapPosActivity;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.UserDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Nothing in the app starts this form (nor its twin in the other version); it is opened here as
 * it reads its Intent: the customer's id as long extra "id0".
 */
@RunWith(AppTestRunner.class)
public class EditCusMsgActTest {

    /**
     * Row id of the seeded customer that the form edits.
     */
    long zhang;

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000816");
        // The fourth argument lands in nick, which shows in e2 and is saved back unchanged.
        zhang = Customers.add("张三", "13900000001", 1, "平安", "zs", "1980-03-12");
        long li = Customers.add("李四", "13900000002", 2, "", "ls", null);
        UserDb.exec("update CRM_Customer set cus_batch='车展',income=2,grade0=3 where ID0=?", zhang);
        // The second customer only puts 老乡 among the batches in use, so the batch dialog has a
        // second choice.
        UserDb.exec("update CRM_Customer set cus_batch='老乡' where ID0=?", li);
    }

    private EditCusMsgAct open(long id) {
        return Robolectric.buildActivity(EditCusMsgAct.class,
                new Intent(RuntimeEnvironment.getApplication(), EditCusMsgAct.class).putExtra("id0", id)).setup().get();
    }

    private static EditText field(EditCusMsgAct form, int id) {
        return (EditText) form.findViewById(id);
    }

    @Test
    public void theFormLoadsTheCustomerAndSavesEveryFieldWithThePickedPosition() {
        EditCusMsgAct form = open(zhang);
        assertEquals("张三", field(form, R.id.e1).getText().toString());
        assertEquals("平安", field(form, R.id.e2).getText().toString());
        assertEquals("13900000001", field(form, R.id.e5).getText().toString());
        assertEquals("车展", field(form, R.id.e8).getText().toString());
        // The stored birthday gains a " 00:00:00" time in the field.
        assertEquals("1980-03-12 00:00:00", field(form, R.id.e4).getText().toString());
        // Stored sex 1, income 2 and grade 3 show as 男, 2000-3000元 and C.
        assertEquals("男", ((Spinner) form.findViewById(R.id.s3)).getSelectedItem().toString());
        assertEquals("2000-3000元", ((Spinner) form.findViewById(R.id.s9)).getSelectedItem().toString());
        assertEquals("C", ((Spinner) form.findViewById(R.id.s15)).getSelectedItem().toString());

        field(form, R.id.e1).setText("张三丰");
        field(form, R.id.e16).setText("13911112222");
        ((Spinner) form.findViewById(R.id.s3)).setSelection(1);
        ((Spinner) form.findViewById(R.id.s9)).setSelection(5);
        ((Spinner) form.findViewById(R.id.s15)).setSelection(2);
        // the batch from those in use
        form.findViewById(R.id.xialabtn1).performClick();
        AlertDialog batches = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("选择客户分类", shadowOf(batches).getTitle().toString());
        // The first item of the batch dialog is 老乡 with this data.
        shadowOf(batches).clickOnItem(0);
        assertEquals("老乡", field(form, R.id.e8).getText().toString());
        // the birthday from the date dialog
        field(form, R.id.e4).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        ((DatePicker) dates.findViewById(R.id.dp)).updateDate(1981, 3, 5);
        dates.findViewById(R.id.btnConfirm).performClick();
        assertEquals("1981-04-05 00:00:00", field(form, R.id.e4).getText().toString());

        // the map screen saves the position on the row and answers it
        form.findViewById(R.id.btnSetPos).performClick();
        ShadowActivity.IntentForResult map = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(GetMapPosActivity.class.getName(), map.intent.getComponent().getClassName());
        assertEquals(zhang, map.intent.getLongExtra("cusID", 0));
        assertEquals("cus", map.intent.getStringExtra("type"));
        // The row is updated as the map screen would do it, and the result then carries the same
        // coordinates with result code 1.
        UserDb.exec("update CRM_Customer set x0=114.3,y0=30.5 where ID0=?", zhang);
        shadowOf(form).receiveResult(map.intent, 1, new Intent().putExtra("x", 114.3).putExtra("y", 30.5));

        form.findViewById(R.id.downbtn).performClick();
        assertTrue(form.isFinishing());
        // name_szm is rebuilt from the new name as zsf, tel0 keeps the loaded phone, tel1 takes
        // e16, and edit_type ends as 2.
        assertEquals("张三丰|zsf|13900000001|13911112222|平安|2|5|2|老乡|1981-04-05 00:00:00|114.3|30.5|2;",
                UserDb.rows("select name0,name_szm,tel0,tel1,nick,sex0,income,grade0,cus_batch,born_time,x0,y0,edit_type"
                        + " from CRM_Customer where ID0=?", zhang + ""));
    }

    @Test
    public void nameAndPhoneAreRequiredAndAnUnknownCustomerClosesTheForm() {
        EditCusMsgAct form = open(zhang);
        field(form, R.id.e1).setText("");
        // An empty name stops the save with a toast before the phone is checked.
        form.findViewById(R.id.downbtn).performClick();
        assertEquals("请输入客户姓名", ShadowToast.getTextOfLatestToast());
        field(form, R.id.e1).setText("张三");
        field(form, R.id.e5).setText("");
        form.findViewById(R.id.downbtn).performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
        // Neither failed save touched the stored phone.
        assertEquals("13900000001;", UserDb.rows("select tel0 from CRM_Customer where ID0=?", zhang + ""));
        // 返回 leaves without saving
        form.findViewById(R.id.backbtn).performClick();
        assertTrue(form.isFinishing());

        EditCusMsgAct gone = open(999);
        // An id with no row finishes the form at once with a toast.
        assertTrue(gone.isFinishing());
        assertEquals("该用户已删除", ShadowToast.getTextOfLatestToast());
    }
}
