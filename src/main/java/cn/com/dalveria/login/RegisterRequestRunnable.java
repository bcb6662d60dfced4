/*
 * Worker-thread body for one binding request.
 */
package cn.com.dalveria.login;

import android.widget.Button;

final class RegisterRequestRunnable implements Runnable {
final RegisterClickListener owner;

	RegisterRequestRunnable(RegisterClickListener owner, String phone, String code, String uid, Button button) {
		this.owner=owner;
		this.phone = phone;
		this.code = code;
		this.uid = uid;
		this.button = button;
	}
	private final String phone;
	private final String code;
	private final String uid;
	private final Button button;
	public final void run() {
		// The SMS code is passed as the token argument, which submitBinding sends as strVer. The
		// call blocks on the network and posts its own result.
		this.owner.activity.submitBinding(code, phone, uid, this.button);
		}
	}
