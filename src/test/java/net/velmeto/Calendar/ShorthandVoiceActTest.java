/*
 * Runs one recording through the voice-note screen. The begin button starts a recording to a .3gp
 * path under /bxmm/voice/ and relabels itself as the finish button. A clock counts the recorded
 * seconds until a second click stops the recording and hides the button. Tapping the file name
 * opens the player with the path, and saving writes a type-2 SY_NoteRecord row.
 */
package net.velmeto.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ShorthandVoiceActTest {

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        UserDb.use("13800000909");
        SdCard.insert();
    }

    @Test
    public void aRecordingIsTimedFinishedPlayedAndSaved() throws Exception {
        final ShorthandVoiceAct act = Robolectric.buildActivity(ShorthandVoiceAct.class).setup().get();
        Button begin = (Button) act.findViewById(R.id.beginBtn);
        begin.performClick();
        assertEquals("完成", begin.getText().toString());
        assertTrue(act.recordPath, act.recordPath.contains("/bxmm/voice/") && act.recordPath.endsWith(".3gp"));
        // the clock shows the seconds recorded
        Waits.until("the recording clock", new Waits.Condition() {
            public boolean met() {
                return ((TextView) act.findViewById(R.id.textView2)).getText().toString().startsWith("00:0");
            }
        });
        // The second click stops the recording; the button then becomes invisible and the file
        // name appears in textView3.
        begin.performClick();
        assertEquals(View.INVISIBLE, begin.getVisibility());
        assertTrue(((TextView) act.findViewById(R.id.textView3)).getText().toString().endsWith(".3gp"));

        act.findViewById(R.id.textView3).performClick();
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals("cn.com.dalveria.controls.VoiceContols", play.getComponent().getClassName());
        // The player receives the recording's full path in the "voice" extra.
        assertEquals(act.recordPath, play.getStringExtra("voice"));

        act.findViewById(R.id.savebtn).performClick();
        assertTrue(act.isFinishing());
        assertEquals("2|" + act.recordPath + ";", UserDb.rows("select type0,file_path from SY_NoteRecord"));
    }
}
