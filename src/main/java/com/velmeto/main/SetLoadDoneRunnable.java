/*
 * Dismisses SetLoadRunnable's progress dialog. A null or failed result shows a network toast;
 * otherwise the user detail opens with code 1.
 */
package com.velmeto.main;

import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmmsvr.LoginResult;

final class SetLoadDoneRunnable implements Runnable {
	final SetLoadRunnable task;
	private final LoginResult result;

	SetLoadDoneRunnable(SetLoadRunnable task, LoginResult result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public final void run() {
		task.activity.progressDialog.dismiss();
		if (result == null || !result.success) {
			AppUtils.showToast("读取信息失败，请检测网络。", task.activity);
		} else {
			task.activity.openUserDetail(result, 1);
		}
	}
}
