package cn.com.lorbenor.video;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
    final ActVideoList activity;
    RefreshTask(ActVideoList activity) {
       this.activity=activity;
    }
	/**
	 * Runs on the timer thread, so it only posts message 0 and RefreshHandler redraws the list.
	 */
	public final void run() {
		activity.handler.sendEmptyMessage(0);
	}
}
