/*
 * On confirmation that the code was sent, it shows a toast and starts the countdown on a new
 * Timer. A new Timer is needed because a cancelled Timer accepts no new tasks.
 */
package cn.com.dalveria.login;

import android.widget.Toast;

import java.util.Timer;

final class CodeSentRunnable implements Runnable {
final SendCodeRunnable owner;

	CodeSentRunnable(SendCodeRunnable owner) {
		this.owner = owner;
	}

	public final void run() {
		Toast.makeText(this.owner.activity,
				"获取验已发送到你手机！请留意手机短信。", Toast.LENGTH_LONG).show();
		this.owner.activity.countdownTimer = new Timer();
		this.owner.activity.startCountdown();
	}
}
