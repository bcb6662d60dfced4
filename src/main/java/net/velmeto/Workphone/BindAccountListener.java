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
		String uidValue1 = info.uid;
		String telValue1 = info.boundPhone;
		if (telValue1.length() != 11) {
			telValue1 = "";
		}
		Intent intent1 = new Intent();
		intent1.setClass(task.task.owner.context, BindingVelmetoAct.class);
		intent1.putExtra("uid", uidValue1);
		intent1.putExtra("tel", telValue1);
		task.task.owner.context.startActivity(intent1);
	}
}
