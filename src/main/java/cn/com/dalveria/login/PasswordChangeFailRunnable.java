/*
 * Shows the server's rejection text for a password change as a toast, turning HTML line breaks
 * into newlines first.
 */
package cn.com.dalveria.login;

import android.widget.Toast;

final class PasswordChangeFailRunnable implements Runnable {
final  ChangePasdRequestRunnable owner;

	PasswordChangeFailRunnable(ChangePasdRequestRunnable owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.activity.message = owner.activity.message.replace("<br />", "\r\n");
		Toast.makeText(owner.activity, owner.activity.message, Toast.LENGTH_LONG)
				.show();
	}
}
