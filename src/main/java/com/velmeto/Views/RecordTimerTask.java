/*
 * Ticks once a second on the Timer thread, adding one to the activity's seconds counter and
 * formatting it as minutes:seconds, e.g. 125 becomes 02:05. The label is then set through the
 * activity's handler, not on the timer thread.
 */
package com.velmeto.Views;

import java.util.TimerTask;

final class RecordTimerTask extends TimerTask {

    int minutes;
    int seconds;

    RecordTimerTask(AddVoidActivity act) {
        this.activity = act;
    }

    final AddVoidActivity activity;

    @Override
    public final void run() {
        activity.seconds += 1;
        if (activity.seconds >= 60) {
            minutes = activity.seconds / 60;
            seconds = activity.seconds % 60;
        } else {
            minutes = 0;
            seconds = activity.seconds;

        }
        String text = "正在录音   " + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        activity.handler.post(new RecordTimeUpdateRunnable(this, text));
    }

}
