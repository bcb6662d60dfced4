/*
 * Receives the outcome that the id check thread posts, on the main thread: 1 means the id was
 * accepted and any other value means failure.
 */
package com.velmeto.UIGame;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.dalveria.util.AppUtils;

/**
 * 绑定的结果
 */
final class BindResultHandler extends Handler {
	final SetActivity activity;

	BindResultHandler(SetActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			SharedPreferences preferences = activity.getSharedPreferences("set", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// On success setSendId becomes 0, and the pid that the check thread already put into
			// GameConfig.pid is persisted.
			editor.putInt("setSendId", 0);
			editor.commit();
			AppUtils.saveStoredValue("game", "pid", GameConfig.pid, activity);
			Toast.makeText(activity, "绑定成功！", Toast.LENGTH_SHORT).show();
			activity.refresh();
		} else {
			Toast.makeText(activity, "绑定失败，请检查帐号是否有误", Toast.LENGTH_SHORT).show();
			// Failure reopens the bind dialog so another id can be tried.
			activity.showBindDialog();
		}
	}
}
