/*
 * Drives the policy edit screen from its two callers. Reached from the renewal list through the
 * policy pages, it opens unlocked, rejects a non-numeric premium and an empty holder, and saves
 * changed fields and a gallery photo. That save then has the pages refresh and marks the renewal
 * list as changed. Reached from a customer's policy list, it opens locked: the button unlocks it,
 * a photo is removed, a save locks it again, and deleting a policy also removes its photo rows and
 * leaves a deletion mark. The data comes from the setUp methods and helpers of
 * RenewalMagActivityTest, ShowInsuranceInfoTest, LookInsuranceTest and AddInsuranceTest, including
 * policies 40 to 42 and 50.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Gallery;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.UserDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LookInsuranceDetailsTest {

    static String field(LookInsuranceDetails act, int id) {
        return ((EditText) act.findViewById(id)).getText().toString();
    }

    /**
     * The bjbd button unlocks a locked screen and saves an unlocked one.
     */
    static void save(LookInsuranceDetails act) {
        act.findViewById(R.id.bjbd).performClick();
    }

    @Test
    public void editingFromThePolicyPagesSavesThePolicyAndItsPhoto() throws Exception {
        // The renewal test's setUp builds the data; its today and zhang fields are read later.
        RenewalMagActivityTest renewals = new RenewalMagActivityTest();
        renewals.setUp();
        File sd = new File(SdCard.insert(), "bxmm");
        RenewalMagActivity list = RenewalMagActivityTest.open().get();
        int row = 0;
        // names() returns page 0's rows joined by ";", and this finds the first row containing 平安.
        while (!RenewalMagActivityTest.names(list, 0).split(";")[row].contains("平安")) {
            row++;
        }
        shadowOf(list.tabPager.getListView(0)).performItemClick(row);
        ActivityController<ShowInsuranceInfo> pages = Robolectric.buildActivity(ShowInsuranceInfo.class,
                shadowOf(list).getNextStartedActivity()).setup();
        ShowInsuranceInfoTest.button(pages.get(), "编辑").performClick();
        LookInsuranceDetails act = Robolectric.buildActivity(LookInsuranceDetails.class,
                shadowOf(pages.get()).getNextStartedActivity()).setup().get();

        // Coming from the pages, the screen is already unlocked: e1 is editable while e10 stays
        // disabled.
        assertEquals("完成", ((Button) act.findViewById(R.id.bjbd)).getText().toString());
        assertTrue(act.findViewById(R.id.e1).isEnabled());
        assertFalse(act.findViewById(R.id.e10).isEnabled());
        assertEquals("张三|张三|1980-03-12|" + renewals.today + "|平安|寿险|3600.0|20|年缴",
                field(act, R.id.e1) + "|" + field(act, R.id.e2) + "|" + field(act, R.id.e3) + "|" + field(act, R.id.e4) + "|"
                        + field(act, R.id.e5) + "|" + field(act, R.id.e6) + "|" + field(act, R.id.e7) + "|" + field(act, R.id.e8) + "|"
                        + field(act, R.id.e9));

        ((EditText) act.findViewById(R.id.e7)).setText("四千");
        save(act);
        // A non-numeric premium is refused with a message; the next step checks that an empty
        // holder gets its own message.
        assertEquals("年缴保费应是数字", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.e1)).setText("");
        save(act);
        assertEquals("投保人不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) act.findViewById(R.id.e1)).setText("张三");
        ((EditText) act.findViewById(R.id.e2)).setText("张大三");
        ((EditText) act.findViewById(R.id.e6)).setText("重疾险");
        ((EditText) act.findViewById(R.id.e7)).setText("4000");
        ((EditText) act.findViewById(R.id.e8)).setText("10");
        AddInsuranceTest.addPhotoFromGallery(act, sd.getParent() + "/DCIM/p3.png");
        assertEquals(1, ((GridView) act.findViewById(R.id.gvImg)).getAdapter().getCount());
        save(act);
        // A valid save closes the screen.
        assertTrue(act.isFinishing());
        // The last payment date is today's date with the year moved forward by term minus 1: for a
        // 10-year term, 2024-05-06 becomes 2033-05-06 00:00:00.
        int year = Integer.parseInt(renewals.today.substring(0, 4)) + 9;
        assertEquals("张三|张大三|重疾险|4000|10|" + year + renewals.today.substring(4) + " 00:00:00|2;",
                UserDb.rows("select name0,name1,InsType,InsCost,InsTimeLimit,last_fee_date,edit_type from CRM_Insurance where ID0=50"));
        // The photo row is tied to policy 50 through rs_id and rs_tbl Insure, under the policy
        // holder's customer id.
        assertEquals(renewals.zhang + "|50|Insure;", UserDb.rows("select pid,rs_id,rs_tbl from CRM_Customer_AT"));
        String photo = UserDb.rows("select file_path from CRM_Customer_AT").replace(";", "");
        assertTrue(new File(photo).exists());

        // back on the pages, which show the change and have the renewal list reload
        assertTrue(ShowInsuranceInfo.needRefresh);
        // Resuming the pages reloads the policy, and the idle lets the posted reload run;
        // afterwards needRefresh is cleared.
        pages.pause().resume();
        ShadowLooper.idleMainLooper();
        String page = ShowInsuranceInfoTest.shown(ShowInsuranceInfoTest.page(pages.get()));
        assertTrue(page, page.startsWith("张三|张大三|1980-03-12|" + renewals.today + "|平安|重疾险|4000.0|10|"));
        assertFalse(ShowInsuranceInfo.needRefresh);
        assertTrue(RenewalMagActivity.dataChanged);
    }

    @Test
    public void fromTheCustomersPolicyListAPolicyIsUnlockedChangedOrDeleted() throws Exception {
        LookInsuranceTest policies = new LookInsuranceTest();
        policies.setUp();
        File sd = new File(SdCard.insert(), "bxmm");
        Gallery.picture(sd + "/image/i40.jpg");
        // A photo row attached to policy 40.
        UserDb.insert("CRM_Customer_AT", "ID0", 60, "pid", policies.customer, "file_name", "i40.jpg", "file_path", sd + "/image/i40.jpg",
                "rs_id", 40, "rs_tbl", "Insure", "create_time", "2024-03-01 10:00:00");
        LookInsurance tab = LookInsuranceTest.tab().get();
        // Row 1 of the customer's list is policy 40, the 平安 one.
        shadowOf((ListView) tab.findViewById(R.id.bdlistview)).performItemClick(1);
        Intent open = shadowOf(tab).getNextStartedActivity();
        LookInsuranceDetails act = Robolectric.buildActivity(LookInsuranceDetails.class, open).setup().get();
        assertEquals("平安", field(act, R.id.e5));
        assertFalse(act.findViewById(R.id.e1).isEnabled());
        GridView photos = (GridView) act.findViewById(R.id.gvImg);
        assertEquals(1, photos.getAdapter().getCount());
        // locked: a photo can only be opened
        shadowOf(photos).performItemClick(0);
        // On a locked screen, tapping a photo offers a dialog with two entries.
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);

        // The first press only unlocks and relabels the button.
        save(act);
        assertEquals("完成", ((Button) act.findViewById(R.id.bjbd)).getText().toString());
        assertTrue(act.findViewById(R.id.e1).isEnabled());
        shadowOf(photos).performItemClick(0);
        // With the screen unlocked, entry 1 removes the photo from the grid.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(0, photos.getAdapter().getCount());
        ((EditText) act.findViewById(R.id.e9)).setText("月缴");
        // The second press saves and locks again; e9's value is stored in the desc column with
        // edit_type 2.
        save(act);
        assertEquals("修改", ((Button) act.findViewById(R.id.bjbd)).getText().toString());
        assertFalse(act.findViewById(R.id.e1).isEnabled());
        assertEquals("月缴|2;", UserDb.rows("select [desc],edit_type from CRM_Insurance where ID0=40"));
        // The removed photo loses its row, gets a cus_at deletion mark for id 60, and its file is
        // deleted.
        assertEquals("", UserDb.rows("select ID0 from CRM_Customer_AT"));
        assertEquals("cus_at|60;", UserDb.rows("select datType,datid from SY_DelMark"));
        assertFalse(new File(sd + "/image/i40.jpg").exists());

        // deleting the other policy takes its photo along
        UserDb.insert("CRM_Customer_AT", "ID0", 61, "pid", policies.customer, "file_name", "i41.jpg", "file_path", sd + "/image/i41.jpg",
                "rs_id", 41, "rs_tbl", "Insure", "create_time", "2024-03-01 10:00:00");
        LookInsuranceTest.tab().get();
        // The same intent with index 0 opens the other policy, 人保.
        open.putExtra("index", 0);
        LookInsuranceDetails other = Robolectric.buildActivity(LookInsuranceDetails.class, open).setup().get();
        assertEquals("人保", field(other, R.id.e5));
        other.findViewById(R.id.bddel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirmation before the result is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
        // Policy 41 is gone, and policies 40 and 42 remain.
        assertEquals("40;42;", UserDb.rows("select ID0 from CRM_Insurance order by ID0"));
        assertEquals("", UserDb.rows("select ID0 from CRM_Customer_AT"));
        // The policy's deletion is marked as Insure with id 41, and its photo row 61 is removed as
        // well.
        assertEquals("Insure|41;", UserDb.rows("select datType,datid from SY_DelMark where datType='Insure'"));
    }
}
