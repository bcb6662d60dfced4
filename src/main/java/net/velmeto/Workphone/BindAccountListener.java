/*
 * Opens the binding screen from the unbound-account dialog, passing the account's uid and bound
 * phone as extras.
 */
package net.velmeto.Workphone;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.dalveria.login.BindingVelmetoAct;

import net.dalveria.bxmmsvr.LoginResult;

final class BindAccountListener implements DialogInterface.OnClickListener {
	final AccountResultTask task;

	private final LoginResult info;

	BindAccountListener(AccountResultTask task1, LoginResult loginResult) {
		task = task1;
		info = loginResult;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		String uid = info.uid;
		String tel = info.boundPhone;
		// A phone number that is not exactly 11 characters long is sent as an empty string, so a
		// 7-character value reaches the binding screen as "".
		if (tel.length() != 11) {
			tel = "";
		}
		Intent intent = new Intent();
		intent.setClass(task.task.owner.context, BindingVelmetoAct.class);
		intent.putExtra("uid", uid);
		intent.putExtra("tel", tel);
		task.task.owner.context.startActivity(intent);
	}
}
