/*
 * Drives the add-customer screen under Robolectric: setUp seeds one customer and opens the screen
 * with a tel and isNewCus extra, and each test fills fields either directly or through the
 * EditCusInfoDialog1 editor a field starts for a result, then calls save or back and checks
 * CRM_Customer through UserDb. The helpers edit and answer must run in that order for each field,
 * because edit stores the started request in the shared field opened and answer delivers the
 * editor's result against it. The map position skips the editor: the test writes coordinates into
 * the row itself and then delivers an empty result.
 */
package net.velmeto.CloudAst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velmeto.map.GetMapPosActivity;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class AddCusActivityTest {

    AddCusActivity add;
    /**
     * The request started by the most recent edit call; answer reads it, so an answer for one
     * field must follow that field's edit.
     */
    ShadowActivity.IntentForResult opened;

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000813");
        Customers.add("李四", "13900000002", 1, "", "ls", null);
        // Giving the seeded row a batch value makes the batch editor list exactly one batch in
        // use, which the first test counts.
        UserDb.exec("update CRM_Customer set cus_batch='车展'");
        // 添加 on the customer list
        add = Robolectric.buildActivity(AddCusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCusActivity.class)
                        .putExtra("tel", "").putExtra("isNewCus", 0)).setup().get();
    }

    /**
     * Sets the text straight on the EditText, with no key events.
     */
    private void type(int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    private String shown(int id) {
        return ((TextView) add.findViewById(id)).getText().toString();
    }

    /** Taps a field, runs the editor it opens, and hands the editor's answer back. */
    private EditCusInfoDialog1 edit(int field, int expectedI) {
        add.findViewById(field).performClick();
        opened = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(EditCusInfoDialog1.class.getName(), opened.intent.getComponent().getClassName());
        // The field number travels both as extra "i" and as the request code, so the editor knows
        // what to edit and the returned result reaches the right field.
        assertEquals(expectedI, opened.intent.getIntExtra("i", -1));
        assertEquals(expectedI, opened.requestCode);
        // Built from the very intent the screen started, so the editor sees the same extras.
        return Robolectric.buildActivity(EditCusInfoDialog1.class, opened.intent).setup().get();
    }

    /**
     * Polls until the editor has called finish, then hands its result code and intent to the
     * screen as the system would; result code 1 is the answer the screen is expected to accept.
     */
    private void answer(final EditCusInfoDialog1 editor) throws Exception {
        Waits.until("the editor's answer", new Waits.Condition() {
            public boolean met() {
                return editor.isFinishing();
            }
        });
        ShadowActivity e = shadowOf(editor);
        shadowOf(add).receiveResult(opened.intent, e.getResultCode(), e.getResultIntent());
        assertEquals(1, e.getResultCode());
    }

    @Test
    public void aNewCustomerIsSavedWithTheFieldsPickedInTheEditors() throws Exception {
        // the screen holds a blank row while it is open
        assertEquals("2", UserDb.rows("select count(*) from CRM_Customer").replace(";", ""));
        type(R.id.etName0, "张三丰");
        type(R.id.etTel0, "13900000001");
        type(R.id.etEmail, "zsf@example.com");
        add.findViewById(R.id.rbFemale).performClick();

        EditCusInfoDialog1 birthday = edit(R.id.etBornTime, 3);
        ((DatePicker) birthday.findViewById(R.id.datePicker)).updateDate(1985, 5, 20);
        // DatePicker months count from zero, so month index 5 is shown as 06; startsWith allows
        // text after the date.
        assertTrue(((TextView) birthday.findViewById(R.id.tvDate)).getText().toString().startsWith("1985-06-20"));
        // In this editor tvDelete is the confirm button, whatever its id says.
        birthday.findViewById(R.id.tvDelete).performClick();
        answer(birthday);
        assertEquals("1985-06-20", shown(R.id.etBornTime));

        EditCusInfoDialog1 grade = edit(R.id.etGrade0, 16);
        ListView grades = (ListView) grade.findViewById(R.id.lvOptions);
        // Five grades; picking position 1 shows B and the saved row holds grade0 2.
        assertEquals(5, grades.getAdapter().getCount());
        shadowOf(grades).performItemClick(1);
        answer(grade);
        assertEquals("B", shown(R.id.etGrade0));

        EditCusInfoDialog1 income = edit(R.id.etIncome, 9);
        ListView incomes = (ListView) income.findViewById(R.id.lvOptions);
        // Position 5 shows as the 6000-8000/月 band, while the saved row holds income 7, so the
        // stored code is not the list position.
        shadowOf(incomes).performItemClick(5);
        answer(income);
        assertEquals("6000-8000/月", shown(R.id.etIncome));

        EditCusInfoDialog1 appointment = edit(R.id.etOrderTime, 15);
        ((DatePicker) appointment.findViewById(R.id.datePicker)).updateDate(2030, 0, 8);
        TimePicker time = (TimePicker) appointment.findViewById(R.id.timePicker);
        time.setHour(15);
        time.setMinute(30);
        // The saved order_time gains ":00" seconds, since the picker sets only hour and minute.
        appointment.findViewById(R.id.tvDelete).performClick();
        answer(appointment);
        assertEquals("2030-01-08 15:30:00", shown(R.id.etOrderTime));

        // the batch: one of those in use, or a new one typed in
        EditCusInfoDialog1 batch = edit(R.id.tvCusBatch, 8);
        ListView batches = (ListView) batch.findViewById(R.id.lvOptions);
        // The single option is the batch set in setUp; text typed into etContent is taken instead
        // of a list item.
        assertEquals(1, batches.getAdapter().getCount());
        ((EditText) batch.findViewById(R.id.etContent)).setText("老乡");
        batch.findViewById(R.id.tvDelete).performClick();
        answer(batch);
        assertEquals("老乡", shown(R.id.tvCusBatch));

        // the map position is picked on the map screen for this customer's row
        add.findViewById(R.id.tvX0Y0).performClick();
        ShadowActivity.IntentForResult map = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(GetMapPosActivity.class.getName(), map.intent.getComponent().getClassName());
        // Request code 14 marks the map pick, and cusID carries the blank row's id, used below to
        // find the saved row.
        assertEquals(14, map.requestCode);
        long id = map.intent.getLongExtra("cusID", 0);
        // Stands in for the map screen writing into the row; the result intent is empty, so the
        // shown "114.3 30.5" must be read back from the database.
        UserDb.exec("update CRM_Customer set x0=114.3,y0=30.5 where ID0=?", id);
        shadowOf(add).receiveResult(map.intent, 1, new Intent());
        assertEquals("114.3 30.5", shown(R.id.tvX0Y0));

        // name_szm is expected to hold "zsf" although no field sets it, and sex0 2 comes from the
        // female button; edit_type 1 matches what the sync test expects of rows still to be
        // uploaded.
        add.save(null);
        assertTrue(add.isFinishing());
        assertEquals("张三丰|13900000001|zsf|2|2|7|老乡|zsf@example.com|1985-06-20 00:00:00|2030-01-08 15:30:00|114.3|30.5|1;",
                UserDb.rows("select name0,tel0,name_szm,sex0,grade0,income,cus_batch,e_mail,born_time,order_time,x0,y0,edit_type"
                        + " from CRM_Customer where ID0=?", id + ""));
        assertEquals("2", UserDb.rows("select count(*) from CRM_Customer").replace(";", ""));
    }

    @Test
    public void aMissingNameOrPhoneOrABadEmailIsRefusedAndLeavingDropsTheBlankRow() {
        // Checks run in order name, phone, e-mail format, ID number; each save with the earlier
        // faults fixed shows the next message, and the screen stays open.
        add.save(null);
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.etName0, "王五");
        add.save(null);
        assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.etTel0, "13900000003");
        type(R.id.etEmail, "wang.example.com");
        add.save(null);
        assertEquals("email格式有误", ShadowToast.getTextOfLatestToast());
        type(R.id.etEmail, "");
        // With the e-mail cleared, an empty address passes; this 19-digit ID number is refused.
        type(R.id.etIDNO, "4201061985062012345");
        add.save(null);
        assertEquals("身份证格式有误", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());

        // 返回: nothing is kept
        add.back(null);
        assertTrue(add.isFinishing());
        // Only the seeded name remains, so back removed the blank row made on opening.
        assertEquals("李四;", UserDb.rows("select name0 from CRM_Customer"));

        // a caller's number (the call pop-up) comes filled in
        AddCusActivity fromCall = Robolectric.buildActivity(AddCusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCusActivity.class)
                        .putExtra("tel", "02788886666").putExtra("isNewCus", 1)).setup().get();
        // With isNewCus 1 the tel extra is put into the phone field.
        assertEquals("02788886666", ((EditText) fromCall.findViewById(R.id.etTel0)).getText().toString());
        // the second section folds away and back
        fromCall.hidd2(null);
        assertEquals(android.view.View.GONE, fromCall.findViewById(R.id.rlBody2).getVisibility());
        fromCall.hidd2(null);
        assertEquals(android.view.View.VISIBLE, fromCall.findViewById(R.id.rlBody2).getVisibility());
    }
}
