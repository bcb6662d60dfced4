/*
 * Drives the AddInsurance policy form the way a user reaches it, from LookInsurance's add button,
 * reusing LookInsuranceTest's setUp for the seeded customer and policies 40 to 42. Helpers fill
 * text fields, pick dates through the EditCusInfoDialog1 editor, and attach a photo by choosing
 * the album option and answering the gallery pick. Each helper passes results back with
 * receiveResult, because Robolectric does not route activity results between activities by itself.
 * Saving checks fields in order and reports the first problem as a toast. A valid save writes a
 * CRM_Insurance row with a computed last fee date and a CRM_Customer_AT row for a copy of the
 * photo under the card's bxmm/image folder; cancelling deletes the copied photos.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Gallery;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;
import net.velmeto.CloudAst.EditCusInfoDialog1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class AddInsuranceTest {

    /**
     * The policy-list test serves as fixture: its setUp seeds the data, and its customer field
     * names who the new policy belongs to.
     */
    LookInsuranceTest policies = new LookInsuranceTest();
    File sd;

    @Before
    public void setUp() throws Exception {
        policies.setUp();
        // The app's folder on the inserted card; photo copies go under it, and the gallery
        // pictures sit beside it under DCIM.
        sd = new File(SdCard.insert(), "bxmm");
    }

    /** The form as the 保单 tab's 添加 button opens it. */
    static AddInsurance open() {
        // The form is started from the exact intent the add button produced, so extras such as the
        // preset holder name are the ones the app sends.
        LookInsurance tab = LookInsuranceTest.tab().get();
        tab.findViewById(R.id.addbd).performClick();
        return Robolectric.buildActivity(AddInsurance.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    }

    static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /** Picks a date in the editor the caller opened last and hands the editor's answer back. */
    static void pickDate(Activity caller, int year, int month, int day) throws Exception {
        // The editor must be the last activity the caller started, so this is called straight
        // after the click that opens it.
        Intent request = shadowOf(caller).getNextStartedActivity();
        assertEquals(EditCusInfoDialog1.class.getName(), request.getComponent().getClassName());
        final EditCusInfoDialog1 editor = Robolectric.buildActivity(EditCusInfoDialog1.class, request).setup().get();
        ((DatePicker) editor.findViewById(R.id.datePicker)).updateDate(year, month - 1, day);
        // The picker above takes a zero-based month, hence month - 1; the click on tvDelete
        // confirms the choice and makes the editor finish.
        editor.findViewById(R.id.tvDelete).performClick();
        // The editor may finish later, so its result is read only once it is finishing.
        Waits.until("the date", new Waits.Condition() {
            public boolean met() {
                return editor.isFinishing();
            }
        });
        // The editor's result code and intent are delivered to the caller's onActivityResult by
        // hand.
        shadowOf(caller).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Taps 添加照片, picks 相册 in the editor and a picture in the gallery. */
    static void addPhotoFromGallery(Activity act, String picture) throws Exception {
        photoButton(act).performClick();
        Intent request = shadowOf(act).getNextStartedActivity();
        EditCusInfoDialog1 editor = Robolectric.buildActivity(EditCusInfoDialog1.class, request).setup().get();
        // Item 1 of the editor's option list is the album choice, after which the form starts an
        // ACTION_PICK.
        shadowOf((ListView) editor.findViewById(R.id.lvOptions)).performItemClick(1);
        shadowOf(act).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Intent pick = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick is answered with RESULT_OK and the result intent that Gallery.pick builds for
        // that file path.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, Gallery.pick(picture));
    }

    static Button photoButton(Activity act) {
        // Searches only the direct children of the content view's first child and matches the 添加照片
        // label; a button nested deeper would not be found.
        ViewGroup root = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof Button && ((Button) v).getText().toString().equals("添加照片")) {
                return (Button) v;
            }
        }
        throw new AssertionError("no 添加照片");
    }

    /**
     * Taps save and compares the newest toast, so each call checks the one message that this save
     * produced.
     */
    static void save(AddInsurance act, String toast) {
        act.findViewById(R.id.savebtn).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewPolicyIsCheckedAndSavedWithItsPhoto() throws Exception {
        AddInsurance act = open();
        // The holder field arrives filled with the seeded customer's name; clearing it triggers
        // the first check.
        assertEquals("张三", ((EditText) act.findViewById(R.id.e1)).getText().toString());
        type(act, R.id.e1, "");
        save(act, "投保人不能为空");
        type(act, R.id.e1, "张三");
        save(act, "被保人生日不能为空");
        type(act, R.id.e2, "张小三");
        act.findViewById(R.id.e3).performClick();
        pickDate(act, 1985, 6, 15);
        assertEquals("1985-06-15", ((EditText) act.findViewById(R.id.e3)).getText().toString());
        save(act, "投保日期不能为空");
        act.findViewById(R.id.e4).performClick();
        pickDate(act, 2020, 4, 10);
        assertEquals("2020-04-10", ((EditText) act.findViewById(R.id.e4)).getText().toString());
        type(act, R.id.e5, "平安");
        save(act, "保险种类不能为空");
        type(act, R.id.e6, "寿险");
        // A non-numeric premium is refused first; once it is numeric, the term 300 is refused as
        // outside 1 to 100.
        type(act, R.id.e7, "三千");
        type(act, R.id.e8, "20");
        save(act, "年缴保费应是数字");
        type(act, R.id.e7, "3600.5");
        type(act, R.id.e8, "300");
        save(act, "缴费年限表示缴费多少年或缴至多少岁！\r\n请填写1-100的数字。");
        type(act, R.id.e8, "20");
        type(act, R.id.e9, "年缴");
        // The picture lives in DCIM next to the app's folder on the card.
        addPhotoFromGallery(act, sd.getParent() + "/DCIM/policy.png");
        assertEquals(1, ((GridView) act.findViewById(R.id.gvImg)).getAdapter().getCount());
        // Adding a photo leaves the form open; it finishes only after a successful save.
        assertFalse(act.isFinishing());

        save(act, "保存成功");
        assertTrue(act.isFinishing());
        // The new policy is the row that is none of the seeded 40, 41 and 42; the semicolon rows()
        // appends is stripped to leave the bare id.
        String id = UserDb.rows("select ID0 from CRM_Insurance where ID0 not in (40,41,42)").replace(";", "");
        // With term type 0, the spinner's default, a 20-year term puts the last fee nineteen years
        // after the policy date on the same month and day: the twentieth yearly payment.
        assertEquals(policies.customer + "|张三|张小三|1985-06-15 00:00:00|2020-04-10 00:00:00|平安|寿险|3600.5|20|0|年缴|2039-04-10 00:00:00|1;",
                UserDb.rows("select cus_id,name0,name1,born_time,InsDate,InsCo,InsType,InsCost,InsTimeLimit,InsTimeLimitTp,[desc],last_fee_date,edit_type"
                        + " from CRM_Insurance where ID0=?", id));
        // The attachment row links the customer as pid, the new policy as rs_id, the Insure table
        // tag, and a file path under bxmm/image.
        String photo = UserDb.rows("select pid,rs_id,rs_tbl,file_path from CRM_Customer_AT");
        assertTrue(photo, photo.startsWith(policies.customer + "|" + id + "|Insure|" + sd + "/image/"));
        // The path is the last column, between the final | and the row's closing semicolon, and
        // the copied file must exist there.
        assertTrue(new File(photo.substring(photo.lastIndexOf('|') + 1, photo.length() - 1)).exists());
    }

    @Test
    public void aTermTooLongForANumberIsRefusedWithTheRangeHint() throws Exception {
        AddInsurance act = open();
        act.findViewById(R.id.e3).performClick();
        pickDate(act, 1985, 6, 15);
        act.findViewById(R.id.e4).performClick();
        pickDate(act, 2020, 4, 10);
        type(act, R.id.e6, "寿险");
        type(act, R.id.e7, "3600");
        // The 11-digit value exceeds the int range; the form must answer with the same range hint
        // as for 300, stay open, and save nothing.
        type(act, R.id.e8, "99999999999");
        save(act, "缴费年限表示缴费多少年或缴至多少岁！\r\n请填写1-100的数字。");
        assertFalse(act.isFinishing());
        assertEquals("", UserDb.rows("select ID0 from CRM_Insurance where ID0 not in (40,41,42)"));
    }

    @Test
    public void aTermUpToAnAgeEndsAtThatBirthdayAndCancellingDropsThePhotos() throws Exception {
        AddInsurance act = open();
        type(act, R.id.e2, "张小妹");
        act.findViewById(R.id.e3).performClick();
        pickDate(act, 2015, 2, 2);
        act.findViewById(R.id.e4).performClick();
        pickDate(act, 2023, 9, 9);
        type(act, R.id.e6, "教育金");
        type(act, R.id.e7, "5000");
        type(act, R.id.e8, "18");
        ((Spinner) act.findViewById(R.id.s1)).setSelection(1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        save(act, "保存成功");
        // With term type 1 the 18 is an age, so the last fee date is the insured's 18th birthday,
        // 18 years after the birth date picked above; the policy date plays no part.
        assertEquals("18|1|2033-02-02 00:00:00;",
                UserDb.rows("select InsTimeLimit,InsTimeLimitTp,last_fee_date from CRM_Insurance where name1='张小妹'"));

        AddInsurance cancelled = open();
        addPhotoFromGallery(cancelled, sd.getParent() + "/DCIM/p9.png");
        // attachments holds the copies made so far, and its first entry's filePath is the copy on
        // the card.
        String copy = ((cn.com.dalveria.dao.CustomerAttachment) cancelled.attachments.get(0)).filePath;
        assertTrue(new File(copy).exists());
        // clearbtn cancels the form: it finishes, the copied file is deleted, and no attachment
        // row is written.
        cancelled.findViewById(R.id.clearbtn).performClick();
        assertTrue(cancelled.isFinishing());
        assertFalse(new File(copy).exists());
        assertEquals("", UserDb.rows("select ID0 from CRM_Customer_AT"));
    }
}
