/*
 * Toggles background music or sound effects when the matching switch image is tapped on the pause
 * screen. Each toggle flips the 0/1 flag in GameConfig and stores it under "back_sound" or
 * "front_sound" in the private "set" preferences. It then swaps the switch image to match.
 */
package com.velmeto.UIGame;

import android.content.SharedPreferences;
import android.view.View;

import net.dalveria.bxmm.R;
import android.content.Context;

final class PauseSwitchClickListener implements View.OnClickListener {
	final PauseActivity activity;
	PauseSwitchClickListener(PauseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
			// A view that is neither switch falls through both branches and does nothing.
			if(v.getId() == R.id.IVmusic) {
				if(GameConfig.musicEnabled==1) {
					GameConfig.musicEnabled = 0;
					// Only the music toggle plays a cue, negative when turning off and positive
					// when turning on; the effect toggle is silent.
					SoundManager.playNegative();
					SharedPreferences sp = this.activity.getSharedPreferences("set", Context.MODE_PRIVATE);
					SharedPreferences.Editor orEditor = sp.edit();
					orEditor.putInt("back_sound", 0);
					// commit writes the preference synchronously, before the image is updated.
					orEditor.commit();
					
					activity.musicSwitch.setImageResource(R.drawable.music_switch_0);
				}
				else {
					GameConfig.musicEnabled = 1;
					SoundManager.playPositive();
					SharedPreferences sp = this.activity.getSharedPreferences("set", Context.MODE_PRIVATE);
					SharedPreferences.Editor orEditor = sp.edit();
					orEditor.putInt("back_sound", 1);
					orEditor.commit();
					
					activity.musicSwitch.setImageResource(R.drawable.music_switch_1);
				}
			}
			else if(v.getId() == R.id.IVsound) {
				if(GameConfig.effectEnabled==1) {
					GameConfig.effectEnabled = 0;
					SharedPreferences sp = this.activity.getSharedPreferences("set", Context.MODE_PRIVATE);
					SharedPreferences.Editor orEditor = sp.edit();
					orEditor.putInt("front_sound", 0);
					orEditor.commit();
					
					activity.soundSwitch.setImageResource(R.drawable.sound_switch_0);
				}
				else {
					GameConfig.effectEnabled = 1;
					SharedPreferences sp = this.activity.getSharedPreferences("set", Context.MODE_PRIVATE);
					SharedPreferences.Editor orEditor = sp.edit();
					orEditor.putInt("front_sound", 1);
					orEditor.commit();
					activity.soundSwitch.setImageResource(R.drawable.sound_switch_1);
				}
			}
	}
}
