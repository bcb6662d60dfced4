/*
 * Runs on the UI thread after the server rejects a binding. It shows the server's text as a toast
 * and re-enables the submit button.
 */
package cn.com.dalveria.login;

import android.widget.Button;
import android.widget.Toast;

final class BindingErrorRunnable implements Runnable {

final BindingVelmetoAct activity;

	
	BindingErrorRunnable(BindingVelmetoAct activity, Button button) {
		this.activity=activity;
		this.button = button;
	}

	private final Button button;

	public final void run() {
		// Turns HTML line breaks in the server text into real line breaks for the toast.
		activity.message = activity.message.replace("<br />", "\r\n");
		Toast.makeText(activity, activity.message, Toast.LENGTH_LONG)
				.show();
		this.button.setEnabled(true);
	}
}
