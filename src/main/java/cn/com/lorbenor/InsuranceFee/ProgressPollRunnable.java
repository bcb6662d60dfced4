/*
 * Polls the download service's static progress, posts it to the activity's handler, and
 * reschedules itself every 100 ms through that same handler.
 */
package cn.com.lorbenor.InsuranceFee;

final class ProgressPollRunnable implements Runnable {
    final downfilerr activity;

    ProgressPollRunnable(downfilerr act) {
        activity = act;
    }

    public final void run() {
        // Both branches send and repost, so polling goes on after 100. Only the in-progress branch
        // also sleeps 30 ms on the handler's thread.
        if (DownFileService.progress < 100) {
            activity.progressHandler.sendEmptyMessage(DownFileService.progress);
            activity.progressHandler.postDelayed(activity.pollThread, 100L);
            try {
                Thread.sleep(30L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            activity.progressHandler.sendEmptyMessage(DownFileService.progress);
            activity.progressHandler.postDelayed(activity.pollThread, 100L);
        }
    }
}
