/*
 * Takes one second off RegActivity1.countdownSeconds per posted tick and updates the code button
 * from the new count.
 */
package com.velmeto.main;

// 每秒更新验证码按钮，到0时停止计时并恢复按钮
final class RegCountdownTickRunnable implements Runnable {
	final RegCountdownTask task;

	RegCountdownTickRunnable(RegCountdownTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		RegActivity1 activity = task.activity;
		activity.countdownSeconds -= 1;
		// At zero or below, the timer is cancelled and cleared and the count returns to 60; for
		// example, from 1 it reaches 0 and the button reads 获取验证码 again.
		if (activity.countdownSeconds <= 0) {
			if (activity.countdownTimer != null) {
				activity.countdownTimer.cancel();
				activity.countdownTimer = null;
			}
			activity.countdownSeconds = 60;
			activity.verifyCodeButton.setEnabled(true);
			activity.verifyCodeButton.setText("获取验证码");
		} else {
			activity.verifyCodeButton.setText(activity.countdownSeconds + "秒后开启");
		}
	}
}
