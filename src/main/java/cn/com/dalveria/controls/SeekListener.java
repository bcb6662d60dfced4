package cn.com.dalveria.controls;

import android.widget.SeekBar;

public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
	final VoiceContols activity;
	public SeekListener(VoiceContols activity){
		
		this.activity=activity;
	}
	/**
	 * Called for both user drags and timer updates, since fromUser is not checked. Progress is in
	 * milliseconds, matching seekTo.
	 */
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		activity.player.seekTo(progress);
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
