/*
 * Tests the voice-note recorder screen. Start disables its own button and enables finish; a first
 * finish click stops recording and turns that button into 保  存, and a second click with a title
 * saves a CRM_Customer_AT row. Microphone.speak returns the file the recording lands in, which
 * must equal the screen's filePath. One test closes the screen mid-recording and checks that the
 * Timer is cancelled and that VoiceRecorder's static recorder is cleared; another saves a
 * recording that came out empty.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dalveria.browser.VoiceRecorder;
import cn.com.dalveria.controls.VoiceContols;

import java.io.File;
import java.lang.reflect.Field;
import java.util.TimerTask;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.Microphone;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class AddVoidActivityTest {

    File sd;
    long customer;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        UserDb.use("13800000808");
        sd = new File(SdCard.insert(), "bxmm");
        customer = Customers.add("张三", "13900000001", 1, "", "zs", null);
    }

    /** Nothing in the app opens this recorder; it reads the customer's id as the text "id0". */
    static ActivityController<AddVoidActivity> open(long customer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddVoidActivity.class);
        // The id goes in as text, unlike the long "id0" of the visit screens.
        intent.putExtra("id0", "" + customer);
        // Returns the controller so the closing test can drive pause, stop and destroy itself.
        return Robolectric.buildActivity(AddVoidActivity.class, intent).setup();
    }

    /** Starts recording; the clock shows it running. */
    static void start(final AddVoidActivity act) throws Exception {
        act.findViewById(R.id.startbtn).performClick();
        // While recording, start is off and finish is on.
        assertFalse(act.findViewById(R.id.startbtn).isEnabled());
        assertTrue(act.finishButton.isEnabled());
        // Polls until the clock text begins with the recording prefix, so the helper returns only
        // once the timer has written a reading.
        Waits.until("the recording clock", new Waits.Condition() {
            public boolean met() {
                return act.timeText.getText().toString().startsWith("正在录音   00:0");
            }
        });
    }

    @Test
    public void aVoiceNoteIsRecordedPlayedAndSavedWithItsTitle() throws Exception {
        AddVoidActivity act = open(customer).get();
        // Play stays hidden until a recording is finished.
        assertEquals(View.INVISIBLE, act.playButton.getVisibility());
        start(act);
        String path = Microphone.speak(800);
        assertEquals(path, act.filePath);
        // Recordings go to the card's voice folder as .3gp files.
        assertTrue(path, path.startsWith(sd + "/voice/") && path.endsWith(".3gp"));

        Button finish = act.finishButton;
        // The first click stops recording: the button becomes 保  存, the clock shows 录音已完成 and play
        // appears.
        finish.performClick();
        assertEquals("保  存", finish.getText().toString());
        assertEquals("录音已完成", act.timeText.getText().toString());
        assertEquals(View.VISIBLE, act.playButton.getVisibility());
        act.playButton.performClick();
        // Play opens VoiceContols with the file path in the "voice" extra.
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(VoiceContols.class.getName(), play.getComponent().getClassName());
        assertEquals(path, play.getStringExtra("voice"));

        // Saving without a title only toasts 请输入标题.
        finish.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        ((TextView) act.findViewById(R.id.bjtext)).setText("客户需求");
        finish.performClick();
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        // Saved row: the customer, the title plus ".3gp" as file name, the recorded path and
        // edit_type 1.
        assertEquals(customer + "|客户需求.3gp|" + path + "|1;",
                UserDb.rows("select pid,file_name,file_path,edit_type from CRM_Customer_AT"));
    }

    @Test
    public void closingWhileRecordingStopsTheRecorderAndItsClock() throws Exception {
        ActivityController<AddVoidActivity> screen = open(customer);
        AddVoidActivity act = screen.get();
        start(act);
        act.findViewById(R.id.backbtn).performClick();
        assertTrue(act.isFinishing());
        // Runs the rest of the lifecycle so any cleanup in pause, stop or destroy has happened
        // before the checks.
        screen.pause().stop().destroy();
        try {
            // Timer.schedule throws IllegalStateException once the Timer is cancelled, so reaching
            // fail means the clock was left running.
            act.timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the clock still runs");
        } catch (IllegalStateException stopped) {
        }
        // The field is static, so reflection reads it with get(null); null means the microphone
        // was released.
        Field recorder = VoiceRecorder.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        assertNull("the microphone is still held", recorder.get(null));
    }

    @Test
    public void aRecordingThatCameOutEmptyIsKeptAsAnError() throws Exception {
        AddVoidActivity act = open(customer).get();
        start(act);
        // A take of 100, against the 800 above, gives the empty recording.
        String path = Microphone.speak(100);
        act.finishButton.performClick();
        ((TextView) act.findViewById(R.id.bjtext)).setText("没声音");
        act.finishButton.performClick();
        // The empty file is deleted and the row stores the voice folder's error.3gp path instead.
        assertFalse(new File(path).exists());
        assertEquals(sd + "/voice/error.3gp;", UserDb.rows("select file_path from CRM_Customer_AT"));
    }
}
