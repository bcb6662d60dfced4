/*
 * Tracks the drag position in milliseconds and seeks only when the drag ends.
 */
package cn.com.lorbenor.video;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ActVideoPlayer player;
    SeekBarListener(ActVideoPlayer player) {
       this.player=player;
    }
	int progress=0;
	
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int duration=player.getDuration();
		// Converts bar units to milliseconds: duration 120000, max 1000 and progress 250 give
		// 30000.
		this.progress=(int)((long)duration*progress/seekBar.getMax());
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Any seek below 1600 ms is raised to 1600.
		if(this.progress<1600)this.progress=1600;
		player.seekTo(this.progress);
	}
}
