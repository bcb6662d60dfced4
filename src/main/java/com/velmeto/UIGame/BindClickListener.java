/*
 * Handles a tap on the bind control: with no receiver id stored it opens the bind dialog if the
 * network is up, or shows a prompt to turn it on; otherwise it offers to unbind.
 */
package com.velmeto.UIGame;

import android.app.AlertDialog;
import android.view.View;

/**
 * 绑定点击监听器
 */
final class BindClickListener implements View.OnClickListener {
	final SetActivity activity;

	BindClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (GameConfig.pid == null || GameConfig.pid.length() <= 0) {
			if (GameConfig.isNetworkAvailable()) {
				activity.showBindDialog();
			} else {
				activity.dialogBuilder = new AlertDialog.Builder(activity);
				activity.dialogBuilder.setTitle("请打开网络连接绑定接受者的帐号！");
				activity.dialogBuilder.setNegativeButton("确定", null);
				activity.dialogBuilder.show();
			}
		} else {
			activity.showUnbindDialog();
		}
	}
}
