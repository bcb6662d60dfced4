/*
 * Toggles the activity's player on each button press and sets the button's label to the action the
 * next press will take.
 */
package cn.com.dalveria.controls;

import android.view.View;
import android.widget.Button;

final class PlayClickListener implements View.OnClickListener {
	final VoiceContols activity;
	PlayClickListener(VoiceContols activity){
		
		this.activity=activity;
		
	}
	public final void onClick(View v) {
		if (activity.player.isPlaying()) {
			activity.player.pause();
			((Button) v).setText("播放");
		} else {
			((Button) v).setText("暂停");
			activity.player.start();
		}
	}
}
