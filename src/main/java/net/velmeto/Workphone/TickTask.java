/*
 * Runs on the Timer thread each second, sending the current count as the message code and then
 * incrementing it: 0, 1, 2 and so on.
 */
package net.velmeto.Workphone;

import java.util.TimerTask;

final class TickTask extends TimerTask {
	int seconds = 0;

	@Override
	public final void run() {
		FloatingTimerView.tickHandler.sendEmptyMessage(seconds++);
	}
}
