/*
 * Exercises the contact timeline of the customer selected through
 * CustomerMainAct.selectedCustomerId. The timeline merges SMS, call and visit rows with the
 * pictures and recordings attached to a visit. A tap acts by row kind: nothing for an SMS,
 * VoiceContols for a call or a recorded note, EditVisitRecord for a visit and LookImageDetail for
 * a picture. The menu's delete removes an entry with the rows that belong to it and leaves a
 * delete mark keyed by server id. A call recording not on the card is downloaded from the class
 * rule's backend after a confirm dialog, then played.
 */
package net.velmeto.CloudAst;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalveria.controls.VoiceContols;

import com.velmeto.Views.AddVisitRecord;
import com.velmeto.Views.EditVisitRecord;
import com.velmeto.Views.LookImageDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.ContactRows;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.Gallery;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class LookContactActTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    File sd;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        sd = SdCard.insert();
    }

    /** The 联系 tab of the card of the customer picked in the list. */
    private static LookContactAct open() {
        return Robolectric.buildActivity(LookContactAct.class,
                new Intent(RuntimeEnvironment.getApplication(), LookContactAct.class)).setup().get();
    }

    private static ListView list(LookContactAct act) {
        return (ListView) act.findViewById(R.id.listview);
    }

    private static String text(LookContactAct act, int i) {
        View row = list(act).getAdapter().getView(i, null, list(act));
        TextView text = (TextView) row.findViewById(R.id.textview1);
        // Rows without textview1, such as attachment rows, read as "".
        return text == null ? "" : text.getText().toString();
    }

    private static void tap(LookContactAct act, int i) {
        // performItemClick is called on the ListView itself with the adapter's row view, position
        // i and id i, so the item listener runs without a layout pass.
        list(act).performItemClick(list(act).getAdapter().getView(i, null, list(act)), i, i);
    }

    /** Long-presses row i and picks 删除 from its menu. */
    private static void delete(LookContactAct act, final int i) {
        final View row = list(act).getAdapter().getView(i, null, list(act));
        // Item id 1 is the 删除 entry; getMenuInfo is overridden to give the row, position and id
        // that a long press on row i would attach.
        RoboMenuItem item = new RoboMenuItem(1) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, i, i);
            }
        };
        // The pick is handed to the activity directly, and no menu is shown.
        act.onContextItemSelected(item);
    }

    @Test
    public void theTimelineOpensEachRecordAndItsMenuDeletesIt() throws Exception {
        UserDb.use("13800000823");
        long zhang = Customers.add("张三", "13900000001", 1, "", "zs", null);
        CustomerMainAct.selectedCustomerId = zhang;
        // Empty files stand for a recorded call and a recorded note, and Gallery.picture writes an
        // image for the picture attachment.
        String voice = new File(sd, "call.3gp").getPath();
        new FileOutputStream(voice).close();
        String picture = new File(sd, "visit.png").getPath();
        Gallery.picture(picture);
        String note = new File(sd, "note.3gp").getPath();
        new FileOutputStream(note).close();
        // The second number of each row is its server id: 31 for the SMS, 21 for the call, 11 for
        // the visit.
        ContactRows.sms(1, 31, zhang, "张三", "13900000001", "2024-03-12 08:00:00", "生日快乐");
        ContactRows.call(2, 21, zhang, "张三", "13900000001", "2024-03-11 10:00:00", 75, 1, voice);
        ContactRows.visit(3, 11, zhang, "张三", "2024-03-10 09:00:00", "带资料&预约详情:谈续保");
        // Both attachments point at the visit through its id 11 and the table name CRM_CusVisit.
        UserDb.exec("insert into CRM_Customer_AT values(41,?,'visit.png',?,'2024-03-10 09:00:00',1,11,'CRM_CusVisit')", zhang, picture);
        UserDb.exec("insert into CRM_Customer_AT values(42,?,'note.3gp',?,'2024-03-10 09:00:00',1,11,'CRM_CusVisit')", zhang, note);

        LookContactAct act = open();
        // Five rows: the SMS, the call, the visit and its two attachments, newest first.
        assertEquals(5, list(act).getAdapter().getCount());
        assertEquals("生日快乐", text(act, 0));
        // 75 seconds reads as 1分15秒, followed by the direction.
        assertEquals("1分15秒 呼出", text(act, 1));
        // The note's "&预约详情:" separator does not appear in the row text, which starts with two
        // labelled lines.
        assertEquals("预约类型: 电话\n拜访结果: 成交\n带资料谈续保", text(act, 2));

        tap(act, 0);
        // An SMS row starts nothing.
        assertNull(shadowOf(act).getNextStartedActivity());
        tap(act, 1);
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(VoiceContols.class.getName(), play.getComponent().getClassName());
        assertEquals(voice, play.getStringExtra("voice"));
        tap(act, 2);
        Intent visit = shadowOf(act).getNextStartedActivity();
        assertEquals(EditVisitRecord.class.getName(), visit.getComponent().getClassName());
        // The visit editor gets the visit's server id 11 as a long.
        assertEquals(11, visit.getLongExtra("id0", 0));
        tap(act, 3);
        Intent image = shadowOf(act).getNextStartedActivity();
        assertEquals(LookImageDetail.class.getName(), image.getComponent().getClassName());
        assertEquals(picture, image.getStringExtra("url"));
        tap(act, 4);
        // The note attachment plays like a call recording.
        assertEquals(note, shadowOf(act).getNextStartedActivity().getStringExtra("voice"));

        // 添加 records a visit of this customer
        act.findViewById(R.id.addjl).performClick();
        assertEquals(AddVisitRecord.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // the menu deletes a visit with its photos and recordings, then the SMS, then the call
        delete(act, 2);
        assertEquals(2, list(act).getAdapter().getCount());
        assertEquals("0;0;", UserDb.rows("select count(*) from CRM_CusVisit union all select count(*) from CRM_Customer_AT"));
        // Each delete shifts the remaining rows up, so position 0 is first the SMS and then the
        // call.
        delete(act, 0);
        delete(act, 0);
        assertEquals("", UserDb.rows("select ID0 from SY_CusContact"));
        assertEquals("0;0;", UserDb.rows("select count(*) from SY_SySMS union all select count(*) from SY_CallTelLog"));
        // The delete marks keep the server ids in deletion order, each under its own type name.
        assertEquals("CusVisit|11;SMS|31;calllog|21;", UserDb.rows("select datType,datid from SY_DelMark order by ID0"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.tsview).getVisibility());
    }

    @Test
    public void deletingTheLastEntryLeavesAnEmptyList() throws Exception {
        UserDb.use("13800000825");
        long zhang = Customers.add("张三", "13900000001", 1, "", "zs", null);
        CustomerMainAct.selectedCustomerId = zhang;
        ContactRows.sms(1, 31, zhang, "张三", "13900000001", "2024-03-12 08:00:00", "生日快乐");

        LookContactAct act = open();
        // One child means the list has been laid out with the single row.
        assertEquals(1, list(act).getChildCount());
        delete(act, 0);
        // a tap where the row was lays the list out again; its adapter now has no rows
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point make one tap; the looper is idled so the work it
        // posts runs before counting.
        list(act).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list(act).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // getCount reads the adapter, now empty, and tsview shows the empty note.
        assertEquals(0, list(act).getCount());
        assertEquals(View.VISIBLE, act.findViewById(R.id.tsview).getVisibility());
    }

    @Test
    public void aCallRecordingMissingHereIsDownloadedFromTheServerAndPlayed() throws Exception {
        Accounts.register(backend, "13800000824", "吴九", "secret9");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000824", "secret9");
        byte[] sound = new byte[800];
        for (int i = 0; i < sound.length; i++) {
            // i * 3 cast to a byte fills 800 bytes that are compared byte for byte after the
            // download.
            sound[i] = (byte) (i * 3);
        }
        long onServer = ContactRows.uploadRecording(sound);
        CustomerMainAct.selectedCustomerId = Customers.add("张三", "13900000001", 1, "", "zs", null);
        // The server id onServer and a path not on the card force the download.
        ContactRows.call(1, onServer, CustomerMainAct.selectedCustomerId, "张三", "13900000001", "2024-03-11 10:00:00", 40, 0,
                "/sdcard/other-phone/rec.3gp");

        final LookContactAct act = open();
        tap(act, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("本地没有文件,从云端下载！", shadowOf(ask).getTitle().toString());
        // Confirming starts the download, and the test polls until the player has been started.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until("the download", new Waits.Condition() {
            public boolean met() {
                return shadowOf(act).peekNextStartedActivity() != null;
            }
        });
        String path = shadowOf(act).getNextStartedActivity().getStringExtra("voice");
        assertArrayEquals(sound, Files.readAllBytes(new File(path).toPath()));
        // After the download the call row's fileName points to the saved file and its edit_type is
        // 2.
        assertEquals(path + "|2;", UserDb.rows("select fileName,edit_type from SY_CallTelLog"));
        // The timeline stays open after playing.
        assertTrue(!act.isFinishing());
    }
}
