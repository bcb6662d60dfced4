/*
 * Shows a network failure toast when the binding response's content type carried no known status,
 * and re-enables the submit button.
 */
package cn.com.dalveria.login;

import android.widget.Button;
import android.widget.Toast;

final class RegisterFailRunnable implements Runnable {

final  BindingVelmetoAct activity;

	RegisterFailRunnable(BindingVelmetoAct activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	private final Button button;

	public final void run() {
		Toast.makeText(activity, "注册失败，请检查您的网络！",
				Toast.LENGTH_LONG).show();
		this.button.setEnabled(true);

	}
}
