/*
 * A timer tick that only sends an empty message, leaving all view updates to PlayerHandler on its
 * own thread.
 */
package cn.com.lorbenor.video;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final ActVideoPlayer player;
    ProgressTimerTask(ActVideoPlayer player) {
       this.player=player;
    }
	public final void run() {
		player.progressHandler.sendEmptyMessage(0);
	}
}
