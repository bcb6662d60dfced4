package net.dalveria.bxmm.testing;

import static org.junit.Assert.assertEquals;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;

import cn.com.dalveria.browser.VoiceRecorder;

/**
 * The phone's microphone behind the app's VoiceRecorder: checks that it records from the
 * microphone and writes what it "heard" into the recorder's output file, as the real
 * MediaRecorder would.
 */
public final class Microphone {

    /** Writes size bytes of sound to the file being recorded; returns its path. */
    public static String speak(int size) throws Exception {
        Field f = VoiceRecorder.class.getDeclaredField("recorder");
        f.setAccessible(true);
        ShadowMediaRecorder recorder = Shadow.extract((MediaRecorder) f.get(null));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        FileOutputStream out = new FileOutputStream(recorder.getOutputPath());
        out.write(new byte[size]);
        out.close();
        return recorder.getOutputPath();
    }
}
