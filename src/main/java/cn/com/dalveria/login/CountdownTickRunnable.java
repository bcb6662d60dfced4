/*
 * Handles one countdown second on the UI thread.
 */
package cn.com.dalveria.login;

final class CountdownTickRunnable implements Runnable {
final CountdownTask task;
	
	CountdownTickRunnable(CountdownTask task) {
		this.task = task;
	}


	public final void run() {
		// Starting from 60, ticks show 59 down to 1 on the button. The tick that reaches 0
		// re-enables the button, restores its label and cancels the timer.
		task.activity.countdown -= 1;
		if (task.activity.countdown == 0) {
			// Skips the reset when the timer has already been cleared, for example by onDestroy.
			if (task.activity.countdownTimer != null) {
				task.activity.sendCodeButton.setEnabled(true);
				task.activity.sendCodeButton.setText("获取验证码");
				task.activity.countdownTimer.cancel();
				task.activity.countdownTimer = null;
			}
		} else {
			task.activity.sendCodeButton.setText(task.activity.countdown + "秒后开启");
		}
	}
}
