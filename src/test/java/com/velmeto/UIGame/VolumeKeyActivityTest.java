/*
 * Drives the volume-key handling shared by the exam screens through PauseActivity, calling
 * onKeyDown directly and reading the music stream volume back from AudioManager. Starting at 5,
 * one up step and two down steps must end at 4, and a non-volume key must return false and leave
 * the volume unchanged.
 */
package com.velmeto.UIGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import net.dalveria.bxmm.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The exam screens' base: the volume keys step the music volume, shown by the system. */
@RunWith(AppTestRunner.class)
public class VolumeKeyActivityTest {

    /**
     * Sends a key-down straight to the screen and returns whether it reported the key as handled.
     */
    private static boolean press(VolumeKeyActivity screen, int key) {
        return screen.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    @Test
    public void theVolumeKeysStepTheMusicVolumeOneAtATime() {
        Context app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A known middle value of 5 leaves room to step both ways; flags 0 asks for no volume UI
        // from this call.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // the pause screen, as the game opens it
        PauseActivity pause = Robolectric.buildActivity(PauseActivity.class,
                new Intent(app, PauseActivity.class)).setup().get();

        // Each press must both return true and move the volume by exactly one step: 5 to 6, then
        // two presses down to 4.
        assertTrue(press(pause, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(press(pause, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(press(pause, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // other keys keep their usual handling
        assertFalse(press(pause, KeyEvent.KEYCODE_MENU));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
