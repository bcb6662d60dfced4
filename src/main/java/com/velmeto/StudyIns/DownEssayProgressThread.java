/*
 * Asks the activity's handler to refresh the list every 500 ms until the activity stops running or
 * the download queue empties.
 */
package com.velmeto.StudyIns;

final class DownEssayProgressThread extends Thread {

    final DownEssayActivity activity;

    DownEssayProgressThread(DownEssayActivity act) {
        activity = act;
    }

    @Override
    public final void run() {
        while(activity.running) {
            try {
                activity.progressHandler.sendEmptyMessage(1);
                // The refresh is sent before this check, so the list redraws once more after the
                // last item leaves.
                if(DownloadEssayService.queue.size()==0) break;
                sleep(500);
            }
            catch(InterruptedException e) {
            }
            catch(Exception e) {
                break;
            }
        }
    }
}
