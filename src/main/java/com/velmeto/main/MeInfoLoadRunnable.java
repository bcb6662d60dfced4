/*
 * Logs in again with the saved password, then posts the result and the caller's flag through the
 * activity handler to MeInfoDoneRunnable, which updates the screen.
 */
package com.velmeto.main;

import net.dalveria.bxmmsvr.LoginHelper;
import net.dalveria.bxmmsvr.LoginResult;

// 后台重新登录读取账号信息，结果交回界面线程
final class MeInfoLoadRunnable implements Runnable {
  final MeActivity activity;
  private final int flag;

  MeInfoLoadRunnable(MeActivity activity, int flag) {
    this.activity = activity;
    this.flag = flag;
  }

  @Override
  public final void run() {
    LoginResult result = new LoginHelper(activity).loginWithSavedPass();
    activity.handler.post(new MeInfoDoneRunnable(this, result, flag));
  }
}
