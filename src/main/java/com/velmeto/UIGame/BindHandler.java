/*
 * Receives on the UI thread the result that GradeCheckPidThread posts after checking a receiver
 * account. Message 1 resets "setSendId" and stores GameConfig.pid; any other code shows an error
 * and reopens the bind dialog.
 */
package com.velmeto.UIGame;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.dalveria.util.AppUtils;
import android.content.Context;

final class BindHandler extends Handler {
	final GradeActivity activity;

	BindHandler(GradeActivity instance) {
		super();
		activity = instance;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			SharedPreferences shared = activity.getSharedPreferences("set", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			editor.putInt("setSendId", 0);
			editor.commit();

			// The thread sets GameConfig.pid only on success, so the value stored here is the
			// account that was just checked.
			AppUtils.saveStoredValue("game", "pid", GameConfig.pid, activity);
			Toast.makeText(activity, "绑定成功！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "绑定失败，请检查帐号是否有误", Toast.LENGTH_SHORT).show();
			activity.showBindDialog();
		}
	}
}
