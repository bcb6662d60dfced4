/*
 * Activity that plays, on loop, the audio source named by the "voice" intent extra, with a seek
 * bar that follows playback. onCreate prepares the player synchronously and, only if that works,
 * starts a one-second Timer whose ProgressTimerTask moves the seek bar, while SeekListener seeks
 * the player on user drags. On any prepare failure it shows a toast and returns before the timer
 * exists, which onDestroy allows for.
 */
package cn.com.dalveria.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.IOException;
import java.util.Timer;

import net.dalveria.bxmm.R;

public class VoiceContols extends Activity {
	MediaPlayer player = new MediaPlayer();
	SeekBar seekBar;
	Timer timer;
	AudioManager audioManager;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_view);
		audioManager= (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		seekBar = (SeekBar) findViewById(R.id.SeekBars);
		Button pushBtn = (Button) findViewById(R.id.pushbtns);
		pushBtn.setOnClickListener(new PlayClickListener(this));
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Expects the intent to carry extras with a "voice" entry, passed straight to
		// setDataSource as a path or URI.
		String voiceid = bundle.getString("voice");
		// Replaces the player created by the field initializer, which is released first;
		// onDestroy releases this one.
		player.release();
		player = new MediaPlayer();
		try {
			player.setDataSource(voiceid);
			player.prepare();
			player.setLooping(true);
			seekBar.setVisibility(View.VISIBLE);
			seekBar.setProgress(0);
			// The bar's range is the track length in milliseconds, the same unit
			// getCurrentPosition and seekTo use.
			seekBar.setMax(player.getDuration());
			seekBar.setOnSeekBarChangeListener(new SeekListener(this));
		} catch (IllegalArgumentException e) {
			showToast("没有音频文件");
			e.printStackTrace();
			return;
		} catch (SecurityException e) {
			showToast("没有音频文件");
			e.printStackTrace();
			return;
		} catch (IllegalStateException e) {
			showToast("没有音频文件");
			e.printStackTrace();
			return;
		} catch (IOException e) {
			showToast("没有音频文件");
			e.printStackTrace();
			return;
		}

		timer = new Timer();
		// The first update runs at once, then every 1000 ms.
		timer.schedule(new ProgressTimerTask(this), 0, 1000);

		player.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The timer is cancelled first so its task stops reading the player before it is released.
		if (timer != null)
			timer.cancel();
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
			    	AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			    break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
			    	AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI);
			    break;
			 default:
				 if(keyCode == KeyEvent.KEYCODE_BACK){
					 finish();
				 }
		}
	    // Returning true claims every key, including ones the switch ignores; back is handled by
	    // finishing here.
	    return true;
	}
	
	/**
	 * 显示Toast消息
	 */
	private void showToast(String s) {
		Toast toast = Toast.makeText(this, s, Toast.LENGTH_LONG);
		// Centered horizontally, shifted 16 px right and 50 px down.
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
		toast.show();
	}
}
