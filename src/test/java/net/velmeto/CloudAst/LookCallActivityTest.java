/*
 * Exercises the call list of the customer selected through CustomerMainAct.selectedCustomerId,
 * with a card from SdCard.insert and the class rule's backend for downloads. Each row has a play
 * and a delete button. A recording found on the card is passed straight to VoiceContols. One not
 * found is confirmed in a dialog, fetched from the server, saved on the card and then played.
 * Delete asks first, then removes the row and its file and records a delete mark.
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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalveria.controls.VoiceContols;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.ContactRows;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Nothing in the app starts this screen (nor its twin in the other version); it is opened here
 * as it reads its input: the customer picked in the list (CustomerMainAct.selectedCustomerId).
 */
@RunWith(AppTestRunner.class)
public class LookCallActivityTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    File sd;
    String kept;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        sd = SdCard.insert();
        // An empty file stands for a recording found on the card; the play test checks only the
        // path handed on.
        kept = new File(sd, "kept.3gp").getPath();
        new FileOutputStream(kept).close();
    }

    private static LookCallActivity open() {
        return Robolectric.buildActivity(LookCallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LookCallActivity.class)).setup().get();
    }

    private static View row(LookCallActivity act, int i) {
        ListView list = (ListView) act.findViewById(R.id.calllistview);
        // Built fresh by the adapter, so the buttons are clicked on a row view that is not
        // attached.
        return list.getAdapter().getView(i, null, list);
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecordingHereIsPlayedAndOneOnlyOnTheServerIsDownloadedFirst() throws Exception {
        Accounts.register(backend, "13800000820", "周八", "secret8");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000820", "secret8");
        byte[] sound = new byte[1024];
        for (int i = 0; i < sound.length; i++) {
            // i * 7 cast to a byte gives a repeating pattern, so the downloaded file can be
            // compared byte for byte.
            sound[i] = (byte) (i * 7);
        }
        // The upload answers the server id, used below as the second call's server id.
        long onServer = ContactRows.uploadRecording(sound);
        CustomerMainAct.selectedCustomerId = Customers.add("张三", "13900000001", 1, "", "zs", null);
        // The first two numbers are the local and server ids, 1 and 5; 75 is the duration in
        // seconds, shown as 1分15秒.
        ContactRows.call(1, 5, CustomerMainAct.selectedCustomerId, "张三", "13900000001", "2024-03-10 09:00:00", 75, 2, kept);
        ContactRows.call(2, onServer, CustomerMainAct.selectedCustomerId, "张三", "13900000001", "2024-03-11 09:00:00", 40, 1,
                "/sdcard/other-phone/rec.3gp");

        final LookCallActivity act = open();
        // tstextview, the empty-list note, is hidden while rows exist.
        assertEquals(View.INVISIBLE, act.findViewById(R.id.tstextview).getVisibility());
        // newest first
        assertEquals("2024-03-11 09:00:00", ((TextView) row(act, 0).findViewById(R.id.textView2)).getText().toString());
        // After three spaces the row text holds the duration: 75 seconds reads as 1分15秒.
        assertEquals("1分15秒", ((TextView) row(act, 1).findViewById(R.id.textView1)).getText().toString().split("   ")[1]);

        row(act, 1).findViewById(R.id.palybtn).performClick();
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(VoiceContols.class.getName(), play.getComponent().getClassName());
        assertEquals(kept, play.getStringExtra("voice"));

        // Row 0 is the server-only recording, which is the newer call.
        row(act, 0).findViewById(R.id.palybtn).performClick();
        assertEquals("本地没有文件,从云端下载！", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        yes();
        // The download does not finish within the click, so the test polls until the player has
        // been started.
        Waits.until("the download", new Waits.Condition() {
            public boolean met() {
                return shadowOf(act).peekNextStartedActivity() != null;
            }
        });
        play = shadowOf(act).getNextStartedActivity();
        assertEquals(VoiceContols.class.getName(), play.getComponent().getClassName());
        String path = play.getStringExtra("voice");
        // The file is saved under bxmm on the card with a .3gp suffix, and the row's fileName then
        // points to it with edit_type 2.
        assertTrue(path, path.startsWith(new File(sd, "bxmm").getPath()) && path.endsWith(".3gp"));
        assertArrayEquals(sound, Files.readAllBytes(new File(path).toPath()));
        assertEquals(path + "|2;", UserDb.rows("select fileName,edit_type from SY_CallTelLog where ID0=?", onServer + ""));
    }

    @Test
    public void deleteAsksThenDropsTheCallAndItsFile() {
        // Deleting needs no login, only a chosen user database.
        UserDb.use("13800000821");
        CustomerMainAct.selectedCustomerId = Customers.add("张三", "13900000001", 1, "", "zs", null);
        ContactRows.call(1, 5, CustomerMainAct.selectedCustomerId, "张三", "13900000001", "2024-03-10 09:00:00", 75, 2, kept);
        LookCallActivity act = open();
        row(act, 0).findViewById(R.id.delbtn).performClick();
        assertEquals("删除该记录!", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        yes();
        assertEquals("", UserDb.rows("select ID0 from SY_CallTelLog"));
        // The delete mark holds the server id 5, not the local id 1.
        assertEquals("calllog|5;", UserDb.rows("select datType,datid from SY_DelMark"));
        assertTrue(!new File(kept).exists());
        assertEquals(0, ((ListView) act.findViewById(R.id.calllistview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, act.findViewById(R.id.tstextview).getVisibility());

        act.findViewById(R.id.backbtn).performClick();
        assertTrue(act.isFinishing());
        // backbtn finishes without starting any screen.
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
