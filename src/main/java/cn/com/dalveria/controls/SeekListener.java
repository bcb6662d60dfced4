package cn.com.dalveria.controls;

import android.widget.SeekBar;

public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
	final VoiceContols activity;
	public SeekListener(VoiceContols activity){
		
		this.activity=activity;
	}
	/**
	 * Seeks only for a user's drag; the timer's updates follow the player and leave it be.
	 * Progress is in milliseconds, matching seekTo.
	 */
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser)
			activity.player.seekTo(progress);
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
