/*
 * Fires on the Timer thread and posts a RecordTimeUpdater to the activity's handler, so the count
 * and the TextView change on that handler's thread; seconds starts at 0.
 */
package net.velmeto.Calendar;

import android.widget.TextView;

import java.util.TimerTask;

final class RecordTimerTask extends TimerTask {
    final RecordToggleListener owner;
    int seconds = 0;
    private final TextView timeView;

    RecordTimerTask(RecordToggleListener owner0, TextView timeView0) {
        owner = owner0;
        timeView = timeView0;
    }

    @Override
    public final void run() {
        owner.activity.handler.post(new RecordTimeUpdater(this, timeView));
    }
}
