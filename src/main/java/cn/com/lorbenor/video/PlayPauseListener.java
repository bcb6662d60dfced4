/*
 * Toggles playback from the player's playing flag, then labels the button with the action the next
 * tap will take.
 */
package cn.com.lorbenor.video;

import android.view.View;

// 播放或暂停按钮事件
final class PlayPauseListener implements View.OnClickListener {
    final ActVideoPlayer player;
    PlayPauseListener(ActVideoPlayer player) {
       this.player=player;
    }
	public final void onClick(View v) {
		if(player.playing){
			player.pause();
			player.playButton.setText("播放");
		}
		else{
			player.startPlayback();
			player.playButton.setText("暂停");
		}
	}
}
