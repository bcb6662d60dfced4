/*
 * Checks the hold-to-record screen. Pressing the button starts a recording and shows the volume
 * layout. Releasing after more than a second returns RESULT_OK with the file's name and path.
 * Releasing at once shows a toast, returns RESULT_CANCELED and deletes the file.
 */
package net.velmeto.CusVisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Microphone;
import net.dalveria.bxmm.testing.SdCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class PopVoiceTest {

    /** As the visit form's 录音 button opens it (for a result). */
    static PopVoice open() {
        // Built with a plain Intent; the result code and Intent are read from the shadow after the
        // screen finishes.
        return Robolectric.buildActivity(PopVoice.class, new Intent(RuntimeEnvironment.getApplication(), PopVoice.class)).setup().get();
    }

    /**
     * Dispatches a single touch event at (5,5) whose down time and event time are both now.
     */
    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void aHeldRecordingGoesBackToTheVisitFormAndAShortOneIsThrownAway() throws Exception {
        File sd = new File(SdCard.insert(), "bxmm");
        PopVoice act = open();
        View button = act.findViewById(R.id.btnRecord);
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, act.volumeLayout.getVisibility());
        // Returns the path the recording is written to, which must lie in the voice folder of the
        // inserted storage.
        String path = Microphone.speak(900);
        assertTrue(path, path.startsWith(sd + "/voice/"));
        // Holding for 1100 ms puts the press past the short-press limit; the second recording
        // below is released at once.
        Thread.sleep(1100);
        touch(button, MotionEvent.ACTION_UP);
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Intent result = shadowOf(act).getResultIntent();
        // The result carries the bare file name and the full path separately.
        assertEquals(new File(path).getName(), result.getStringExtra("fileName"));
        assertEquals(path, result.getStringExtra("fileUrl"));

        PopVoice quick = open();
        button = quick.findViewById(R.id.btnRecord);
        touch(button, MotionEvent.ACTION_DOWN);
        path = Microphone.speak(900);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals("按下时间太短", ShadowToast.getTextOfLatestToast());
        assertTrue(quick.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(quick).getResultCode());
        // The short recording is deleted, not just left out of the result.
        assertFalse(new File(path).exists());
    }
}
