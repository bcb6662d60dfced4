/*
 * Starts recording: disables the start button, enables finish, schedules RecordTimerTask every
 * 1000 ms from now on a new Timer, then calls the activity's startRecording.
 */
package com.velmeto.Views;

import android.view.View;

import java.util.Timer;

final class StartRecordClickListener implements View.OnClickListener {

    StartRecordClickListener(AddVoidActivity act) {
        this.activity = act;
    }

    final AddVoidActivity activity;

    @Override
    public final void onClick(View v) {
        v.setEnabled(false);
        activity.finishButton.setEnabled(true);
        activity.timer = new Timer();
        activity.timer.schedule(new RecordTimerTask(activity), 0, 1000);
        activity.startRecording();
    }

}
