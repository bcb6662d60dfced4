/*
 * Drives the per-question countdown: every 100 ms it takes 10 off activity.timeLeft and shows the
 * new value on the progress bar. It reschedules itself while time remains and posts message 0
 * (timeout) to timerHandler when timeLeft reaches exactly 0.
 */
package com.velmeto.UIGame;

final class CountdownRunnable implements Runnable {
	final GameActivity activity;

	CountdownRunnable(GameActivity instance) {
		super();
		activity = instance;
	}

	@Override
	public final void run() {
		activity.timeLeft = activity.timeLeft - 10;
		activity.progressBar.setProgress(activity.timeLeft);

		if (activity.timeLeft > 0) {
			activity.timerHandler.postDelayed(activity.timerTask, 100L);
		} else if (activity.timeLeft == 0) {
			activity.timerHandler.sendEmptyMessage(0);
		}

	}

}
