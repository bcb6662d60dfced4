/*
 * Sends messages 1 and then 2 to timerHandler. count persists, so a second run sends nothing.
 */
package com.velmeto.UIGame;

final class MessageSenderRunnable implements Runnable {
	final GameActivity activity;
	int count;

	MessageSenderRunnable(GameActivity instance) {
		super();
		activity = instance;
		count = 0;
	}

	@Override
	public final void run() {
		while (count < 2) {
			activity.timerHandler.sendEmptyMessage(++count);
		}
	}

}
