/*
 * Posted to the activity handler by MeInfoLoadRunnable. It closes the progress dialog, then either
 * shows a network-failure toast or passes the successful LoginResult and flag to
 * handleAccountResult.
 */
package com.velmeto.main;

import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmmsvr.LoginResult;

final class MeInfoDoneRunnable implements Runnable {
  final MeInfoLoadRunnable task;
  private final LoginResult result;
  private final int flag;

  MeInfoDoneRunnable(MeInfoLoadRunnable task, LoginResult result, int flag) {
    this.task = task;
    this.result = result;
    this.flag = flag;
  }

  @Override
  public final void run() {
    task.activity.progressDialog.dismiss();
    // A null result is handled exactly like an unsuccessful one.
    if (result == null || !result.success) {
      AppUtils.showToast("读取信息失败，请检测网络。", task.activity);
    } else {
      task.activity.handleAccountResult(result, flag);
    }
  }
}
