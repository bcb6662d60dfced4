/*
 * On each timer tick, posts a progress update to the activity's handler instead of touching views
 * from the timer thread.
 */
package cn.com.lorbenor.InsuranceFee;

import java.util.TimerTask;

final class ShowProgressTimerTask extends TimerTask {
    final ShowProgressAct activity;

    ShowProgressTimerTask(ShowProgressAct act) {
        activity = act;
    }

    public final void run() {
        activity.handler.post(new ShowProgressUpdateRunnable(this));
    }
}
