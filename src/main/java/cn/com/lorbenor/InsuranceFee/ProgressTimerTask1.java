/*
 * On each timer tick, posts a ProgressUpdateRunnable to the owner's progressHandler, so the button
 * update runs on that handler's thread rather than the Timer thread.
 */
package cn.com.lorbenor.InsuranceFee;

import java.util.TimerTask;

final class ProgressTimerTask1 extends TimerTask {
    final MainInsurance1 owner;

    ProgressTimerTask1(MainInsurance1 mainInsurance1) {
        this.owner = mainInsurance1;
    }

    @Override
    public final void run() {
        owner.progressHandler.post(new ProgressUpdateRunnable(this));
    }
}
