/*
 * Runs on the handler's thread for each timer tick. It advances RecordTimerTask's shared second
 * count by one and shows it as zero-padded minutes and seconds: 75 seconds reads "01:15". Minutes
 * are not capped, so 6000 seconds reads "100:00".
 */
package net.velmeto.Calendar;

import android.widget.TextView;

final class RecordTimeUpdater implements Runnable {
    final RecordTimerTask owner;
    private final TextView timeView;

    RecordTimeUpdater(RecordTimerTask owner0, TextView timeView0) {
        owner = owner0;
        timeView = timeView0;
    }

    @Override
    public final void run() {
        owner.seconds++;
        int minute = owner.seconds / 60;
        int second = owner.seconds % 60;
        String strMinute = String.format("%02d", new Object[] { Integer.valueOf(minute) });
        String strSecond = String.format("%02d", new Object[] { Integer.valueOf(second) });
        String time = (new StringBuilder(String.valueOf(strMinute))).append(":").append(strSecond).toString();
        timeView.setText(time);
    }
}
