/*
 * Receives the server's question bank version from VersionThread as msg.what and compares it with
 * the stored "ExamVer". A newer version starts StartActivity with request code 1 to update the
 * bank; otherwise the loading dialog closes and the game starts. VersionThread sends 0 on failure,
 * so with the default stored version of 0 the game still starts.
 */
package com.velmeto.UIGame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.content.Context;

final class StartHandler extends Handler {
	final MainActivity activity;

	StartHandler(MainActivity instance) {
		super();
		activity = instance;
	}

	@Override
	public final void handleMessage(Message msg) {
		SharedPreferences shared = activity.getSharedPreferences("set", Context.MODE_PRIVATE);
		long qver = shared.getLong("ExamVer", 0);
		if (msg.what > qver) {// 题库已更新
			Intent intent = new Intent(activity, StartActivity.class);
			activity.startActivityForResult(intent, 1);// 开启题库更新
		} else // 题库没有更新
		{
			activity.loadingDialog.cancel();
			activity.initGame();
		}
	}
}
