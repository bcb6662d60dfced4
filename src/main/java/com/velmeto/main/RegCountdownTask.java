/*
 * Does no work on the timer thread; each run posts a RegCountdownTickRunnable to the activity
 * handler.
 */
package com.velmeto.main;

import java.util.TimerTask;

final class RegCountdownTask extends TimerTask {
	final RegActivity1 activity;

	RegCountdownTask(RegActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.post(new RegCountdownTickRunnable(this));
	}
}
