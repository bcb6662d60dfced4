/*
 * Shows a network failure toast when the password change response carried no recognised status in
 * its content type.
 */
package cn.com.dalveria.login;

import android.widget.Toast;

final class PasswordNetworkFailRunnable implements Runnable {
final ChangePasdRequestRunnable owner;

	PasswordNetworkFailRunnable(ChangePasdRequestRunnable owner) {
		this.owner = owner;
	}

	public final void run() {
		Toast.makeText(owner.activity, "注册失败，请检查您的网络！",
				Toast.LENGTH_LONG).show();
	}
}
