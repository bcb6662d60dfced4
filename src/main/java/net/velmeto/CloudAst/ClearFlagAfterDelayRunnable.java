/*
 * Waits three seconds on whichever thread runs it, then resets the main activity's back-press
 * counter.
 */
package net.velmeto.CloudAst;

/**
 * 延迟清除标志
 *
 */
final class ClearFlagAfterDelayRunnable implements Runnable {

	final CustomerMainAct mainActivity;

	ClearFlagAfterDelayRunnable(CustomerMainAct activity) {
		mainActivity = activity;
	}

	/**
	 * 3秒钟后清除后退等待标志
	 */
	@Override
	public final void run() {
		try {
			Thread.sleep(3000L);
			mainActivity.backPressCount = 0;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
