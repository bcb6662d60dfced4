/*
 * Robolectric tests for VoiceContols, which is started with a "voice" extra naming a recording
 * path. The first test writes a 600-byte file on the simulated card and registers media info for
 * it with ShadowMediaPlayer. It then checks looping playback, the seek bar range, progress ticks
 * against user seeks, the play/pause button, and that the player is released on destroy. The
 * second test passes a path with no file behind it. It checks the toast, that nothing plays, that
 * no timer is started, and that back finishes the screen.
 */
package cn.com.dalveria.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Gallery;
import net.dalveria.bxmm.testing.SdCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(AppTestRunner.class)
public class VoiceContolsTest {

    /**
     * Both tests launch the activity through this explicit intent, with the recording path under
     * the "voice" extra.
     */
    static Intent play(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceContols.class);
        intent.putExtra("voice", path);
        return intent;
    }

    @Test
    public void playsTheRecordingOverAndOverWithPause() throws Exception {
        File voice = new File(new File(SdCard.insert(), "bxmm"), "voice/v1.3gp");
        // Files.write does not create missing directories, so the voice directory under the card's
        // bxmm folder is made first.
        voice.getParentFile().mkdirs();
        Files.write(voice.toPath(), new byte[600]);
        // MediaInfo(5000, 0) gives the shadow player a 5000 ms duration and no preparation delay,
        // so playback can start during setup. That duration is the seek bar maximum checked below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));

        ActivityController<VoiceContols> controller = Robolectric.buildActivity(VoiceContols.class, play(voice.getPath())).setup();
        VoiceContols act = controller.get();
        assertTrue(act.player.isPlaying());
        assertTrue(act.player.isLooping());
        assertEquals(View.VISIBLE, act.seekBar.getVisibility());
        assertEquals(5000, act.seekBar.getMax());

        // the clock's ticks follow the playing without seeking; a drag seeks
        final int[] seeks = new int[1];
        // Seek completions are counted to tell a timer tick, which must only move the bar, from a
        // user drag, which must seek the player. The one-element array lets the anonymous listener
        // change the count.
        act.player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer mp) {
                seeks[0]++;
            }
        });
        // Advancing the main looper clock by 1500 ms moves the shadow player's position. The timer
        // task is then run by hand instead of waiting for the real timer, and the idle lets
        // whatever it posted run before the bar is read.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        new ProgressTimerTask(act).run();
        ShadowLooper.idleMainLooper();
        assertTrue(act.seekBar.getProgress() >= 1500);
        assertEquals(0, seeks[0]);
        // fromUser true makes this a drag to 4000, so exactly one seek completes and the player
        // lands at 4000.
        shadowOf(act.seekBar).getOnSeekBarChangeListener().onProgressChanged(act.seekBar, 4000, true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, seeks[0]);
        assertEquals(4000, act.player.getCurrentPosition());

        // One button toggles playback, and its label names the action the next click performs: 播放
        // while paused, 暂停 while playing.
        Button button = (Button) act.findViewById(R.id.pushbtns);
        button.performClick();
        assertFalse(act.player.isPlaying());
        assertEquals("播放", button.getText().toString());
        button.performClick();
        assertTrue(act.player.isPlaying());
        assertEquals("暂停", button.getText().toString());

        // The shadow is taken before destroy because destroy nulls act.player, and the shadow's
        // END state is the only proof that the player was released.
        ShadowMediaPlayer shadow = Shadow.extract(act.player);
        controller.destroy();
        assertNull(act.player);
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
    }

    @Test
    public void aMissingRecordingIsSaid() {
        // No media info is registered and no file exists at this path.
        VoiceContols act = Robolectric.buildActivity(VoiceContols.class, play("/sdcard/none/v2.3gp")).setup().get();
        assertEquals("没有音频文件", ShadowToast.getTextOfLatestToast());
        assertFalse(act.player.isPlaying());
        // A null timer shows that the progress ticks are never started when the file is missing.
        assertNull(act.timer);
        // every key is kept from the system; back closes the player
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(act.isFinishing());
    }
}
