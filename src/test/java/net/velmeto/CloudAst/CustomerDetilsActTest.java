/*
 * Tests the 详情 tab of the customer card, opened for the id in CustomerMainAct.selectedCustomerId:
 * its list shows fields as key=value rows, and tapping a row opens EditCusInfoDialog1 for that
 * field, whose answer is saved to the customer row and mirrored to the phone's contacts. setUp
 * seeds two customers with one visit, call, SMS and policy each, so that deleting one can be
 * checked against the other surviving. Deleting asks first, removes the customer's rows from every
 * related table and records a deletion mark; SyncRegistry.cache can redirect a deleted id to
 * another customer.
 */
package net.velmeto.CloudAst;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmeto.Views.SMSChatActivity;
import com.velmeto.sync.SyncRegistry;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.ContactRows;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.UserDb;
import net.velmeto.Workphone.MakingACallAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class CustomerDetilsActTest {

    long zhang, li;

    @Before
    public void setUp() {
        Accounts.reset();
        // The cache is static and the delete test fills it, so it is emptied before each test.
        SyncRegistry.cache.clear();
        UserDb.use("13800000814");
        zhang = Customers.add("张三", "13900000001", 1, "老张", "zs", "1980-03-12");
        li = Customers.add("李四", "13900000002", 1, "", "ls", null);
        for (long id : new long[] { zhang, li }) {
            String name = id == zhang ? "张三" : "李四";
            // Record ids are the customer id times 10, plus 1 for the call and 2 for the SMS, so
            // the two customers' records never share an id.
            ContactRows.visit(id * 10, id * 10, id, name, "2024-03-10 09:00:00", "谈续保");
            ContactRows.call(id * 10 + 1, id * 10, id, name, "", "2024-03-02 10:00:00", 60, 1, "");
            ContactRows.sms(id * 10 + 2, id * 10, id, name, "", "2024-03-12 08:00:00", "生日快乐");
            // Only the policy id and cus_id differ between the two customers.
            UserDb.exec("insert into CRM_Insurance values(?,?,'','','寿险','2020-03-25 00:00:00',3600,'2030-03-25 00:00:00','平安','','',1,'2010-05-01 00:00:00',20,1)", id * 10, id);
        }
    }

    /** The 详情 tab of the customer card, opened for the customer picked in the list. */
    private CustomerDetilsAct open(long id) {
        // Set before the activity is built, since the card reads the selected id while it sets up.
        CustomerMainAct.selectedCustomerId = id;
        return Robolectric.buildActivity(CustomerDetilsAct.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerDetilsAct.class)).setup().get();
    }

    private static String row(CustomerDetilsAct act, int position) {
        ListView list = (ListView) act.findViewById(R.id.lvInfo);
        // A null convertView makes the adapter inflate a fresh row each time.
        android.view.View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.tvKey)).getText() + "=" + ((TextView) v.findViewById(R.id.tvValue)).getText();
    }

    /** Taps a row, types the new value in the editor it opens and confirms. */
    private static void edit(CustomerDetilsAct act, int position, int expectedI, String value) {
        shadowOf((ListView) act.findViewById(R.id.lvInfo)).performItemClick(position);
        ShadowActivity.IntentForResult opened = shadowOf(act).getNextStartedActivityForResult();
        // The editor's field number is not the list position: position 1 edits field 0, 5 edits 4,
        // 13 edits 11, and 2 after folding edits 5.
        assertEquals(expectedI, opened.intent.getIntExtra("i", -1));
        EditCusInfoDialog1 editor = Robolectric.buildActivity(EditCusInfoDialog1.class, opened.intent).setup().get();
        ((EditText) editor.findViewById(R.id.etContent)).setText(value);
        // tvDelete is the editor's confirm button.
        editor.findViewById(R.id.tvDelete).performClick();
        assertTrue(editor.isFinishing());
        // The result is handed back by hand, as the system would deliver it.
        shadowOf(act).receiveResult(opened.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void theCardShowsTheCustomerAndSavesEachEditedField() {
        CustomerDetilsAct act = open(zhang);
        assertEquals("张三", ((TextView) act.findViewById(R.id.tvCusName)).getText().toString());
        assertEquals("13900000001", ((TextView) act.findViewById(R.id.tvCusPhone)).getText().toString());
        // Position 0 is the 基本信息 header, so fields start at 1.
        assertEquals("客户姓名=张三", row(act, 1));
        assertEquals("昵称=老张", row(act, 2));
        assertEquals("性别=男", row(act, 3));
        assertEquals("出生日期=1980-03-12", row(act, 4));

        // a new name or number goes into the phone's contacts too
        edit(act, 1, 0, "张三丰");
        assertEquals("张三丰", ((TextView) act.findViewById(R.id.tvCusName)).getText().toString());
        // The shadow resolver keeps update statements in call order; the first comes from the name
        // edit and matches the contact by the old name, passed twice.
        ShadowContentResolver.UpdateStatement contact = shadowOf(act.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, contact.getUri());
        assertEquals("张三丰", contact.getContentValues().getAsString(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));
        assertArrayEquals(new String[] { "张三", "张三" }, contact.getSelectionArgs());
        edit(act, 5, 4, "13911112222");
        assertEquals("13911112222", ((TextView) act.findViewById(R.id.tvCusPhone)).getText().toString());
        contact = shadowOf(act.getContentResolver()).getUpdateStatements().get(1);
        assertEquals(ContactsContract.Data.CONTENT_URI, contact.getUri());
        assertEquals("13911112222", contact.getContentValues().getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        // The number change updates the contact's data row matched by the old number.
        assertArrayEquals(new String[] { "13900000001" }, contact.getSelectionArgs());
        edit(act, 13, 11, "zsf@example.com");
        assertEquals("Email=zsf@example.com", row(act, 13));
        // name_szm follows the new name, and edit_type 2 marks an edited existing row.
        assertEquals("张三丰|zsf|13911112222|zsf@example.com|2;",
                UserDb.rows("select name0,name_szm,tel0,e_mail,edit_type from CRM_Customer where ID0=?", zhang + ""));

        // the 基本信息 header folds its five rows away; 手机2 is then the third row
        shadowOf((ListView) act.findViewById(R.id.lvInfo)).performItemClick(0);
        // Folding the header's five rows leaves 15, so the list held 20.
        assertEquals(15, ((ListView) act.findViewById(R.id.lvInfo)).getAdapter().getCount());
        assertEquals("手机2=", row(act, 2));
        edit(act, 2, 5, "02788886666");
        assertEquals("02788886666;", UserDb.rows("select tel1 from CRM_Customer where ID0=?", zhang + ""));

        // call and SMS the customer
        act.findViewById(R.id.rlPhone).performClick();
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(MakingACallAct.class.getName(), call.getComponent().getClassName());
        assertEquals("13911112222", call.getStringExtra("callTel"));
        act.findViewById(R.id.rlSms).performClick();
        Intent sms = shadowOf(act).getNextStartedActivity();
        assertEquals(SMSChatActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals(zhang + "", sms.getStringExtra("ID0"));
        assertEquals("13911112222", sms.getStringExtra("text"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheCustomerWithAllItsRecords() {
        CustomerDetilsAct act = open(zhang);
        act.findViewById(R.id.tvDelete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("你确定要删除该联系人吗？", shadowOf(ask).getTitle().toString());
        // 取消 keeps everything
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(!act.isFinishing());
        // Nothing is removed after cancelling: both customers remain.
        assertEquals("2;", UserDb.rows("select count(*) from CRM_Customer"));

        act.findViewById(R.id.tvDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm click before checking the result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
        // Each entry pairs a table with the column that holds the customer id; the call log uses
        // tgID.
        String[] tables = { "CRM_Customer.ID0", "CRM_CusVisit.cus_id", "SY_CusContact.cus_id", "CRM_Insurance.cus_id",
                "SY_CallTelLog.tgID", "SY_SySMS.cus_id" };
        for (String column : tables) {
            String table = column.substring(0, column.indexOf('.'));
            // The column name is the failure message, so a failing table is named.
            assertEquals(column, "0;", UserDb.rows("select count(*) from " + table + " where " + column + "=?", zhang + ""));
            // The other customer's records must remain in each table.
            assertTrue(column, !UserDb.rows("select count(*) from " + table + " where " + column + "=?", li + "").equals("0;"));
        }
        assertEquals("李四;", UserDb.rows("select name0 from CRM_Customer"));
        // One deletion mark of type Cus with the removed id is left behind.
        assertEquals("Cus|" + zhang + ";", UserDb.rows("select datType,datid from SY_DelMark"));

        // the deleted customer's card only says so; one synced under a new id shows that one
        open(zhang);
        // The deleted id has no row, so the card shows only a toast.
        assertEquals("该用户已删除", ShadowToast.getTextOfLatestToast());
        // Mapping the deleted id to the other customer's id makes the card show that customer
        // instead.
        SyncRegistry.cache.put("Cus" + zhang, Long.valueOf(li));
        act = open(zhang);
        assertEquals("李四", ((TextView) act.findViewById(R.id.tvCusName)).getText().toString());
        // and one whose new id is gone as well closes
        SyncRegistry.cache.put("Cus" + zhang, Long.valueOf(zhang));
        // The id now maps to itself, which is still deleted, so the card closes.
        assertTrue(open(zhang).isFinishing());
    }
}
