/*
 * Performs the login away from the UI thread and stores the result in the activity. It then posts
 * LoginDoneRunnable through the activity's handler so the dialog and result handling run on that
 * handler's thread.
 */
package com.velmeto.main;

import net.dalveria.bxmmsvr.LoginHelper;

final class LoginTask implements Runnable {
  final LoginClickListener loginClick;

  LoginTask(LoginClickListener loginClick) {
    this.loginClick = loginClick;
  }

  @Override
  public final void run() {
    // With no validation code, it logs in with an empty code and false; otherwise it passes the
    // entered code with true.
    if (loginClick.activity.validateCode.length() == 0) {
      LoginHelper loginHelper = new LoginHelper(loginClick.activity);
      loginClick.activity.loginResult = loginHelper.loginFirst(loginClick.activity.userName, loginClick.activity.passWord, "", false);
    } else {
      LoginHelper loginHelper = new LoginHelper(loginClick.activity);
      loginClick.activity.loginResult = loginHelper.loginFirst(loginClick.activity.userName, loginClick.activity.passWord, loginClick.activity.validateCode, true);
    }
    loginClick.activity.handler.post(new LoginDoneRunnable(this));
  }
}
