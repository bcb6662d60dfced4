/*
 * Robolectric tests drive the add-visit screen through its own widgets, then read back toasts, the
 * finishing state and the rows written to the user database. setUp resets accounts, selects a
 * database, starts a ReminderScheduler that tearDown shuts down, inserts an SD card and adds one
 * customer whose id every test hands to the screen. The static helpers open, pickTime, tapStage
 * and gridCount perform a user's taps. EditVisitRecordTest calls pickTime and tapStage too, so
 * their date and pixel arithmetic serves both screens.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velmeto.CustomView.DateTimeDialog;

import java.io.File;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.Gallery;
import net.dalveria.bxmm.testing.MediaPhotos;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmmsvr.ReminderScheduler;
import net.velmeto.CloudAst.CustomerMainAct;
import net.velmeto.CusVisit.PopVoice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class AddVisitRecordTest {

    /**
     * The "bxmm" folder on the inserted card; the voice path is built inside it and the gallery
     * pick path under its parent's DCIM folder.
     */
    File sd;
    /**
     * Row id returned by Customers.add; the tests pass it in the "id0" extra and expect it back in
     * the cus_id and pid columns.
     */
    long customer;
    ReminderScheduler reminders;

    @Before
    public void setUp() throws Exception {
        // Every test class in this package opens the same way: reset accounts, then select a
        // database by a number string that differs from class to class.
        Accounts.reset();
        UserDb.use("13800000805");
        // the service's reminder worker, which a saved visit wakes
        reminders = new ReminderScheduler(RuntimeEnvironment.getApplication());
        // SdCard.insert returns the card's root, and sd is its "bxmm" folder.
        sd = new File(SdCard.insert(), "bxmm");
        // The last argument takes a yyyy-MM-dd date in the birthday and search tests; null here
        // leaves this customer without one.
        customer = Customers.add("张三", "13900000001", 1, "", "zs", null);
    }

    @After
    public void tearDown() {
        // Pairs with the scheduler made in setUp, which gives each test a new one.
        reminders.shutdown();
    }

    /** As the 添加拜访 button of a row of the customer list opens it. */
    static AddVisitRecord open(long customer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddVisitRecord.class);
        // With isReadID 1 the screen takes the customer from the long "id0"; the purchase test
        // passes 0 and sets CustomerMainAct.selectedCustomerId instead.
        intent.putExtra("isReadID", 1);
        intent.putExtra("id0", customer);
        // setup() runs create, start and resume and makes the activity visible, so its views have
        // sizes before a test taps them.
        return Robolectric.buildActivity(AddVisitRecord.class, intent).setup().get();
    }

    /** Sets the picker the time field opens and confirms it. */
    static void pickTime(View field, int year, int month, int day, int hour, int minute) {
        field.performClick();
        // Clicking the field shows a DateTimeDialog, fetched as the most recent dialog; the cast
        // fails if any other kind of dialog opened last.
        DateTimeDialog dialog = (DateTimeDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dp)).updateDate(year, month - 1, day);
        // The date above is set with month - 1 because DatePicker counts months from 0: April,
        // given as 4, is set as 3.
        TimePicker time = (TimePicker) dialog.findViewById(R.id.tp);
        time.setHour(hour);
        time.setMinute(minute);
        // Confirming writes the chosen moment into the field as text, which the tests check and
        // later find saved in order_time.
        dialog.findViewById(R.id.btnConfirm).performClick();
    }

    /** Taps stage column i (0 电话约访 ... 4 老客户; purposes 2..6) of the stage bar. */
    static void tapStage(View bar, int column) {
        float density = bar.getResources().getDisplayMetrics().density;
        // Both the 5dp padding and the 30dp allowance are cut to whole pixels before use.
        int padding = (int) (5 * density);
        // Five columns share the width left after padding on both sides and 30dp; at density 1 and
        // width 330 each is (330 - 10 - 30) / 5 = 58 pixels, so column 1 is tapped at x = 5 + 58 +
        // 2 = 65.
        int item = (bar.getWidth() - padding * 2 - (int) (30 * density)) / 5;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, and the tests find the outcome dialog right after, so the bar
        // acts on the down event; the tap lands 2 pixels inside the column and 10 pixels from the
        // top.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, padding + column * item + 2, 10, 0));
    }

    static int gridCount(Activity act) {
        // Number of attachments the screen currently lists in its grid.
        return ((GridView) act.findViewById(R.id.myGridView)).getAdapter().getCount();
    }

    @Test
    public void aVisitIsSavedWithItsOutcomePhotosVoiceAndNextAppointment() throws Exception {
        // Grants the CRM right first; without it saving shows the purchase dialog, as the second
        // test checks.
        AddVisitRecordTest.giveCrm();
        // the appointment made at the last visit is still open
        UserDb.insert("CRM_CusVisit", "ID0", 3, "cus_id", customer, "order_time", "2024-03-10 09:00:00", "status0", 0,
                "desc0", "初次电话");
        AddVisitRecord act = open(customer);
        // With the right given, the pay row stays hidden.
        assertEquals(View.GONE, act.findViewById(R.id.LineLayoutPay).getVisibility());

        // Picks 2 April 2024, 15:30; the saved order_time must begin with these minutes.
        pickTime(act.findViewById(R.id.vistTime), 2024, 4, 2, 15, 30);
        // (the picker keeps the seconds of the moment it opened)
        assertTrue(((TextView) act.findViewById(R.id.vistTime)).getText().toString().startsWith("2024-04-02 15:30:"));
        ((RadioButton) act.findViewById(R.id.radiobutton3)).setChecked(true);
        // Column 1 is the 跟踪面谈 stage, saved as wf_stage1 and purpose0 3, and tapping it lists that
        // stage's outcomes.
        tapStage(act.findViewById(R.id.cusStageBar1), 1);
        AlertDialog outcomes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("跟踪面谈", shadowOf(outcomes).getTitle());
        // Item 4 becomes the result text and is stored as result0 3006.
        shadowOf(outcomes).clickOnItem(4);
        assertEquals("问问别人", ((TextView) act.findViewById(R.id.resultText)).getText().toString());
        ((TextView) act.findViewById(R.id.vistText)).setText("带计划书");

        // 拍照, 相册 and 录音 add to the grid; one photo is dropped again
        act.findViewById(R.id.addimage1).performClick();
        Intent camera = shadowOf(act).getNextStartedActivity();
        // Gallery.shoot writes a picture where the camera intent points; the result then comes
        // back with null data, so the screen must already know the photo's path.
        Gallery.shoot(camera);
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
        act.findViewById(R.id.addimage2).performClick();
        Intent pick = shadowOf(act).getNextStartedActivity();
        // The pick result names a PNG under the card's DCIM folder.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, Gallery.pick(sd.getParent() + "/DCIM/p1.png"));
        act.findViewById(R.id.addvoid).performClick();
        Intent record = shadowOf(act).getNextStartedActivity();
        // The 录音 button opens PopVoice, whose result carries the file name and full path as
        // extras.
        assertEquals(PopVoice.class.getName(), record.getComponent().getClassName());
        File voice = new File(sd, "voice/r1.3gp");
        shadowOf(act).receiveResult(record, Activity.RESULT_OK,
                new Intent().putExtra("fileName", "r1.3gp").putExtra("fileUrl", voice.getPath()));
        // Camera photo, gallery picture and voice note give three grid entries.
        assertEquals(3, gridCount(act));
        // Kept before the photo is dropped, so the test can check that the file itself leaves the
        // card.
        String camPath = act.photoPath;
        shadowOf((GridView) act.findViewById(R.id.myGridView)).performItemClick(0);
        // Item 0 is the camera photo; option 1 of its menu drops it, which also deletes its file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(2, gridCount(act));
        assertFalse(new File(camPath).exists());

        // Saving shows 添加成功 and closes the screen.
        act.findViewById(R.id.subbtn1).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        // rows() ends every row with ";", so removing it leaves the new visit's id; row 3 is the
        // earlier appointment.
        String visit = UserDb.rows("select ID0 from CRM_CusVisit where ID0<>3").replace(";", "");
        // Fields in order: customer, time to the minute, order_type 4 from radiobutton3, stage 3,
        // result 3006, text, edit_type 1, and status0 0, so the new visit is itself an open
        // appointment.
        assertEquals(customer + "|2024-04-02 15:30|4|3|3006|带计划书|1|0;",
                UserDb.rows("select cus_id,substr(order_time,1,16),order_type,wf_stage1,result0,desc0,edit_type,status0 from CRM_CusVisit where ID0=?", visit));
        // the earlier appointment is closed
        assertEquals("1|1;", UserDb.rows("select status0,edit_type from CRM_CusVisit where ID0=3"));
        // Ordering by the boolean file_name='r1.3gp' puts false first, so the picture's row, whose
        // generated name is unknown, comes before the voice note's.
        String attachments = UserDb.rows("select pid,rs_id,rs_tbl,file_name from CRM_Customer_AT order by file_name='r1.3gp'");
        assertTrue(attachments, attachments.startsWith(customer + "|" + visit + "|CusVisit|"));
        assertTrue(attachments, attachments.endsWith(customer + "|" + visit + "|CusVisit|r1.3gp;"));
        // Exactly two rows: the dropped camera photo leaves none.
        assertEquals(2, attachments.split(";").length);
        // The visit is also logged as a contact of type0 6 carrying the visit text.
        assertEquals(customer + "|张三|带计划书|6;", UserDb.rows("select cus_id,cus_name,msg,type0 from SY_CusContact where rs_id=?", visit));
        // The customer row takes the latest type, text, stage, result and time, and visti_count
        // reads 2.
        assertEquals("4|带计划书|3|3006|2024-04-02 15:30|2;",
                UserDb.rows("select order_type1,visit_msg,purpose0,result0,substr(order_time,1,16),visti_count from CRM_Customer where ID0=?", "" + customer));
    }

    @Test
    public void withoutTheCrmRightNothingIsSavedAndThePurchaseIsOffered() {
        // A stored last result, stage 4 with outcome 4002, which the screen shows on opening.
        UserDb.exec("update CRM_Customer set purpose0=4,result0=4002 where ID0=?", customer);
        CustomerMainAct.selectedCustomerId = customer;
        // as the customer's contact tab opens it: the customer in selectedCustomerId
        AddVisitRecord act = Robolectric.buildActivity(AddVisitRecord.class,
                new Intent(RuntimeEnvironment.getApplication(), AddVisitRecord.class).putExtra("isReadID", 0)).setup().get();
        // No CRM right in this test, so the pay row is shown.
        assertEquals(View.VISIBLE, act.findViewById(R.id.LineLayoutPay).getVisibility());
        assertEquals("最后拜访: 失约未见面", ((TextView) act.findViewById(R.id.resultText)).getText().toString());

        ((TextView) act.findViewById(R.id.vistText)).setText("电话没通");
        act.findViewById(R.id.subbtn1).performClick();
        // Saving without the right opens the purchase dialog, keeps the screen open and writes no
        // visit.
        assertEquals("该功能需要收费！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(act.isFinishing());
        assertEquals("", UserDb.rows("select ID0 from CRM_CusVisit"));

        // clearbtn closes the screen without saving.
        act.findViewById(R.id.clearbtn).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void aGalleryPickWithNoFileIsRefused() throws Exception {
        AddVisitRecord act = open(customer);
        act.findViewById(R.id.addimage2).performClick();
        Intent pick = shadowOf(act).getNextStartedActivity();
        // the store knows the picture but has no file for it
        MediaPhotos.install();
        MediaPhotos.add(null, "DCIM", 0);
        // The gallery hands back a content URI for that row rather than a file path.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The screen refuses it: a 添加失败 toast, an empty grid, and it stays open.
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, gridCount(act));
        assertFalse(act.isFinishing());
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsStillAdded() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddVisitRecord.class)
                .putExtra("isReadID", 1).putExtra("id0", customer);
        ActivityController<AddVisitRecord> controller = Robolectric.buildActivity(AddVisitRecord.class, intent).setup();
        controller.get().findViewById(R.id.addimage1).performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivity();
        Gallery.shoot(camera);
        // The path the camera was told to write to, read from EXTRA_OUTPUT.
        String shot = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // the system drops the screen while the camera is open
        controller.recreate();
        AddVisitRecord act = controller.get();
        // The result reaches the new instance, which still adds the photo and holds the same
        // photoPath.
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, gridCount(act));
        assertEquals(shot, act.photoPath);
    }

    static void giveCrm() {
        // Delegates to LookImageActivityTest, so both visit screens get the CRM right the same
        // way.
        LookImageActivityTest.giveCrm();
    }
}
