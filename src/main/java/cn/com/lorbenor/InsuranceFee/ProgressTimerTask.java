/*
 * Timer task that posts a ProgressUpdateTask to MainInsurance's uiHandler on each tick, so the
 * update runs on the handler's thread.
 */
package cn.com.lorbenor.InsuranceFee;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
   final MainInsurance insurance;
   ProgressTimerTask(MainInsurance insurance) {     
      this.insurance=insurance;
   }

   @Override
   public final void run() {
      insurance.uiHandler.post(new ProgressUpdateTask(this));
   }
}
