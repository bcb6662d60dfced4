/*
 * Updates MainInsurance's download button from the shared progress value. At 101 it hides the
 * button and cancels and clears the refresh timer; otherwise it shows the percentage.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;
import android.widget.Button;

final class ProgressUpdateTask implements Runnable {
   final ProgressTimerTask task;
   ProgressUpdateTask(ProgressTimerTask task) {
      this.task=task;
   }

   @Override
   public final void run() {
      int progress = MainInsurance.getProgress();
      // 101 marks a finished download
      if (progress == 101) {
    	  task.insurance.downloadButton.setVisibility(View.GONE);
    	  if (task.insurance.refreshTimer != null) {
    		  task.insurance.refreshTimer.cancel();
    		  MainInsurance.clearRefreshTimer(task.insurance);
          }
          return;
      }
      Button button =  task.insurance.downloadButton;
      // E.g. a progress of 42 shows Down 42%.
      button.setText(new StringBuilder("Down ").append(progress).append("%").toString());
   }
}
