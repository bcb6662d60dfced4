/*
 * Tests the hold-to-record voice dialog opened by the attachment tab's record button. Setup resets
 * accounts, selects a user database, inserts an SD card and adds a customer who becomes the
 * selected customer, so saved notes are filed under that id. A hold of over a second shows the
 * recording layout, leaves a .3gp file under the card's voice folder and stores one attachment
 * row. A short press, or a move far off the button, closes the dialog, removes the file and stores
 * nothing.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.Microphone;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.UserDb;
import net.velmeto.CloudAst.CustomerMainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class VoiceDialogTest {

    File sd;
    long customer;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        UserDb.use("13800000809");
        sd = new File(SdCard.insert(), "bxmm");
        customer = Customers.add("张三", "13900000001", 1, "", "zs", null);
        // The stored row's pid is compared with this id, so it must be the selected customer when
        // the dialog saves.
        CustomerMainAct.selectedCustomerId = customer;
    }

    /** As the attachment tab's 录音 button opens it. */
    static VoiceDialog open() {
        LookImageActivity tab = LookImageActivityTest.open();
        tab.findViewById(R.id.button1).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        // Building from the intent the tab started gives the dialog the same extras a real tap
        // would.
        return Robolectric.buildActivity(VoiceDialog.class, intent).setup().get();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state, which is enough for the
        // button's touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void holdingTheButtonRecordsAVoiceNoteOfTheCustomer() throws Exception {
        VoiceDialog act = open();
        View button = act.findViewById(R.id.btnRecord);
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.VISIBLE, act.verLayout.getVisibility());
        // The returned recording path is checked to lie in the card's voice folder and to end in
        // .3gp.
        String path = Microphone.speak(900);
        assertTrue(path, path.startsWith(sd + "/voice/") && path.endsWith(".3gp"));
        // held for more than a second
        Thread.sleep(1100);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(act.isFinishing());
        String name = new File(path).getName();
        // Rows come back with fields joined by "|" and each row ended by ";", so one row gives
        // "pid|name|path|1;".
        assertEquals(customer + "|" + name + "|" + path + "|1;",
                UserDb.rows("select pid,file_name,file_path,edit_type from CRM_Customer_AT"));
        assertTrue(new File(path).exists());
    }

    @Test
    public void aShortPressOrSlidingOffTheButtonThrowsTheRecordingAway() throws Exception {
        VoiceDialog act = open();
        View button = act.findViewById(R.id.btnRecord);
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        String path = Microphone.speak(900);
        // Releasing right after the press takes the too-short branch: a toast, the dialog
        // finishing and the file deleted.
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        assertEquals("按下时间太短", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        assertFalse(new File(path).exists());

        VoiceDialog other = open();
        button = other.findViewById(R.id.btnRecord);
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        path = Microphone.speak(900);
        // The point lies far outside the button's bounds, and moving there alone, with no release,
        // discards the recording.
        touch(button, MotionEvent.ACTION_MOVE, 5000, 5000);
        assertTrue(other.isFinishing());
        assertFalse(new File(path).exists());
        // An empty result means neither attempt stored a row.
        assertEquals("", UserDb.rows("select ID0 from CRM_Customer_AT"));
    }
}
