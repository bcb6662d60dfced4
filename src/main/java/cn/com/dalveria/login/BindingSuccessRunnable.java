/*
 * Runs on the UI thread after a successful binding. It shows a confirmation toast, saves the bound
 * phone under key myTel in the binding store through AppUtils, and closes the screen.
 */
package cn.com.dalveria.login;

import android.widget.Toast;

import cn.com.dalveria.util.AppUtils;

final class BindingSuccessRunnable implements Runnable {
final BindingVelmetoAct activity;
	
	BindingSuccessRunnable(BindingVelmetoAct activity, String phone) {
		this.activity=activity;
		this.phone = phone;
	}
	private final String phone;

	public final void run() {
		Toast.makeText(activity, "绑定成功！", Toast.LENGTH_LONG).show();		
		AppUtils.saveStoredValue("binding", "myTel", phone, activity);
		activity.finish();
	}
}
