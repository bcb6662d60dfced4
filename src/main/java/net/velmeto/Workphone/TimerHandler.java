/*
 * Shows each tick's msg.what, the elapsed seconds, as HH:mm:ss in the floating window's time text.
 */
package net.velmeto.Workphone;

import android.os.Handler;
import android.os.Message;

final class TimerHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		FloatingTimerView.timeText.setText(FloatingTimerView.toTimestampDate(msg.what));
	}
}
