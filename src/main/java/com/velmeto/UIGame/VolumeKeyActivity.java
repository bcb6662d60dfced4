/*
 * Base activity that takes over the hardware volume keys, stepping the music stream one level up
 * or down with the system volume UI shown. It consumes those presses, and all other keys go to
 * Activity's default handling.
 */
package com.velmeto.UIGame;

import android.app.Activity;
import android.media.AudioManager;
import android.view.KeyEvent;

public abstract class VolumeKeyActivity extends Activity {

	AudioManager audioManager;
	int volume;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP: // 音量增大
			// The audio service is looked up on each press and kept in the audioManager and volume
			// fields.
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE); // 获得系统服务
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume + 1,
					AudioManager.FLAG_SHOW_UI);
			return true; // 表示事件由用户处理

		case KeyEvent.KEYCODE_VOLUME_DOWN: // 音量减小
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume - 1,
					AudioManager.FLAG_SHOW_UI);
			return true; // 表示事件由用户处理
		}
		return super.onKeyDown(keyCode, event); // 事件将由系统处理
	}
}
