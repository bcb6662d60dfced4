/*
 * Runs on the UI thread when the code request fails. It shows a failure toast and re-enables the
 * send-code button so the user can try again.
 */
package cn.com.dalveria.login;

import android.widget.Button;
import android.widget.Toast;

final class CodeFailRunnable implements Runnable {

final SendCodeRunnable owner; 
	
	CodeFailRunnable(SendCodeRunnable owner, Button button) {
		this.owner=owner;
		this.button = button;
	}

	private final Button button;

	public final void run() {
		Toast.makeText(this.owner.activity, "获取验证码失败！",
				Toast.LENGTH_LONG).show();
		this.button.setEnabled(true);

	}
}
