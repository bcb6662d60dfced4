/*
 * Skips binding: stores "0" under the NOLogin key, opens MainTabActivity, and finishes the login
 * screen so it is no longer on the back stack.
 */
package com.velmeto.main;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.dalveria.db.ConfigStore;

// 暂不绑定，直接进入保险妈妈
final class LoginNoLoginClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginNoLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new ConfigStore(activity).setVersion("NOLogin", "0");
		activity.startActivity(new Intent(activity, MainTabActivity.class));
		activity.finish();
	}
}
