/*
 * Clears the bound receiver when the unbind dialog is confirmed: setSendId becomes 1, the stored
 * and in-memory pid become empty, and the screen is redrawn.
 */
package com.velmeto.UIGame;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import cn.com.dalveria.util.AppUtils;

/**
 * 清除绑定监听器
 */
final class ClearBindListener implements DialogInterface.OnClickListener {
	final SetActivity activity;

	ClearBindListener(SetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences preferences = activity.getSharedPreferences("set", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("setSendId", 1);
		editor.commit();
		AppUtils.saveStoredValue("game", "pid", "",  activity);
		// An empty GameConfig.pid makes the next tap on the bind control offer binding again.
		GameConfig.pid = "";
		activity.refresh();
	}
}
