/*
 * Logs in again with the saved login on the thread that runs it, then posts the result to the
 * page's handler, so SetLoadDoneRunnable runs on that handler's thread.
 */
package com.velmeto.main;

import net.dalveria.bxmmsvr.LoginHelper;
import net.dalveria.bxmmsvr.LoginResult;

// 后台重新登录读取账号信息，再打开账号信息页面
final class SetLoadRunnable implements Runnable {
	final ActShowFunSet activity;

	SetLoadRunnable(ActShowFunSet activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A network call that blocks, so run() must not be called on the UI thread.
		LoginResult result = new LoginHelper(activity).loginWithSavedPass();
		activity.handler.post(new SetLoadDoneRunnable(this, result));
	}
}
