/*
 * Shows a toast saying today's code limit is reached. The send-code button is not re-enabled here.
 */
package cn.com.dalveria.login;

import android.widget.Toast;

final class CodeLimitRunnable implements Runnable {
	final  SendCodeRunnable owner;

	CodeLimitRunnable(SendCodeRunnable owner) {
		this.owner=owner;
	}

	public final void run() {
		Toast.makeText(this.owner.activity, "今天已经已经收到5个验证码 明天再来！", Toast.LENGTH_LONG)
				.show();
	}
}
