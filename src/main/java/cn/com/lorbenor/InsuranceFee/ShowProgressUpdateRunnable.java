/*
 * Applies the service's static progress to the screen. 0 is ignored and 100 shows an unzipping
 * message. 101 stops the timer, resets progress to 0 and closes the activity. Any other value
 * moves the progress bar.
 */
package cn.com.lorbenor.InsuranceFee;

final class ShowProgressUpdateRunnable implements Runnable {
    final ShowProgressTimerTask task;

    ShowProgressUpdateRunnable(ShowProgressTimerTask task) {
        this.task = task;
    }

    public final void run() {
        if (DownFileService.progress != 0) {
            if (DownFileService.progress == 100) {
                task.activity.statusText.setText("正在解压，大约20秒时间。");
            } else if (DownFileService.progress == 101) {
                if (task.activity.progressTimer != null) {
                    task.activity.progressTimer.cancel();
                    task.activity.progressTimer = null;
                }
                // Resetting to 0 makes later ticks do nothing and lets downfilerr start the
                // service again.
                DownFileService.progress = 0;
                task.activity.finish();
            } else {
                task.activity.progressBar.setProgress(DownFileService.progress);
            }
        }
    }
}
