/*
 * Toggles background music or sound effects, depending on which image was tapped. Each toggle
 * flips the GameConfig flag, saves it as back_sound or front_sound in the set preferences and
 * swaps the switch image; only the music toggle also starts or stops playback through
 * SoundManager.mainActivity.
 */
package com.velmeto.UIGame;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import net.dalveria.bxmm.R;

/**
 * 音乐开关监听器
 */
final class SoundSwitchListener implements View.OnClickListener {
	final SetActivity activity;

	SoundSwitchListener(SetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (v.getId() == R.id.IVmusic) {
			if (GameConfig.musicEnabled == 1) {
				GameConfig.musicEnabled = 0;
				// SoundManager.mainActivity must already be set before this click, or this call
				// has no activity to use.
				SoundManager.mainActivity.stopMusic();
				SharedPreferences shp = activity.getSharedPreferences("set", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = shp.edit();
				editor.putInt("back_sound", 0);
				editor.commit();
				activity.musicSwitch.setImageResource(R.drawable.music_switch_0);
			} else {
				// Any value other than 1 counts as off, so this branch turns music on.
				GameConfig.musicEnabled = 1;
				SoundManager.mainActivity.startMusic();
				SharedPreferences shp = activity.getSharedPreferences("set", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = shp.edit();
				editor.putInt("back_sound", 1);
				editor.commit();
				activity.musicSwitch.setImageResource(R.drawable.music_switch_1);
			}
		} else if (v.getId() == R.id.IVsound) {
			// Effects need no playback call here, because SoundManager checks effectEnabled before
			// each play.
			if (GameConfig.effectEnabled == 1) {
				GameConfig.effectEnabled = 0;
				SharedPreferences shp = activity.getSharedPreferences("set", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = shp.edit();
				editor.putInt("front_sound", 0);
				editor.commit();
				activity.soundSwitch.setImageResource(R.drawable.sound_switch_0);
			} else {
				GameConfig.effectEnabled = 1;
				SharedPreferences shp = activity.getSharedPreferences("set", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = shp.edit();
				editor.putInt("front_sound", 1);
				editor.commit();
				activity.soundSwitch.setImageResource(R.drawable.sound_switch_1);
			}
		}
	}
}
