/*
 * Waits two seconds, then zeroes MoreActivity.exitPressCount; an interrupted sleep still resets
 * the count early.
 */
package com.velmeto.main;

// 两秒内没有再按返回键，退出计数清零
final class MoreResetRunnable implements Runnable {
  final MoreActivity activity;

  MoreResetRunnable(MoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    try {
      Thread.sleep(2000);
    } catch (InterruptedException e) {
    }
    activity.exitPressCount = 0;
  }
}
