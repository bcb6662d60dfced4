/*
 * Writes one preformatted elapsed-time string into the recording screen's timeText, run through
 * the handler that RecordTimerTask posts it to.
 */
package com.velmeto.Views;

final class RecordTimeUpdateRunnable implements Runnable {

    private final String text;

    RecordTimeUpdateRunnable(RecordTimerTask parent, String str) {
        task = parent;
        text = str;
    }

    final RecordTimerTask task;

    @Override
    public final void run() {
        task.activity.timeText.setText(text);
    }

}
