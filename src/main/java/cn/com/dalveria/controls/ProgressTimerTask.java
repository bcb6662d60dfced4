package cn.com.dalveria.controls;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {
	final VoiceContols activity;
	public ProgressTimerTask(VoiceContols activity){
		
		this.activity=activity;
	}
	public final void run() {
		// Runs on the Timer's thread once a second; SeekListener leaves the player be, as the
		// change is not the user's.
		activity.seekBar.setProgress(activity.player.getCurrentPosition());
	}
}
