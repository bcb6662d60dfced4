/*
 * Blocks its thread for two seconds, then clears the static MainTabActivity.exitPressCount.
 */
package com.velmeto.main;

// 两秒内没有再按返回键，退出计数清零
final class MainTabResetRunnable implements Runnable {

	@Override
	public final void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
		MainTabActivity.exitPressCount = 0;
	}
}
