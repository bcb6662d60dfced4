/*
 * Blocks the thread that runs it for three seconds, then sets the owner's backPressCount back to
 * zero. If the sleep is interrupted, the stack trace is printed and the reset is skipped.
 */
package cn.com.lorbenor.InsuranceFee;

final class DelayResetRunnable implements Runnable {
    final MainInsurance owner;

    DelayResetRunnable(MainInsurance mainInsurance) {
        this.owner = mainInsurance;
    }
    @Override
    public final void run() {
        try {
            Thread.sleep(3000L);
            owner.backPressCount = 0;
            return;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
