/*
 * Shows the current download progress on the owner's download button. When progress reads 101, it
 * hides the button and stops and clears the download timer.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

final class ProgressUpdateRunnable implements Runnable {
    final ProgressTimerTask1 task;

    ProgressUpdateRunnable(ProgressTimerTask1 task1) {
        this.task = task1;
    }
    @Override
    public final void run() {
        int i = MainInsurance1.getDownloadProgress();

        ProgressTimerTask1 task = this.task;

        if (i == 101) {
            task.owner.downButton.setVisibility(View.GONE);
            // Guards against a tick still queued on the handler after the timer was already
            // cancelled and cleared.
            if (task.owner.downloadTimer != null) {
                task.owner.downloadTimer.cancel();
                MainInsurance1.clearDownloadTimer(task.owner);
            }
        } else {
            // Example: progress 42 shows "Down 42%".
            task.owner.downButton.setText("Down " + i + "%");
        }
    }
}
