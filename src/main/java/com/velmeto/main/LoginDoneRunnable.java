/*
 * Runs after a login attempt: closes the progress dialog, then lets the activity handle the stored
 * result.
 */
package com.velmeto.main;

final class LoginDoneRunnable implements Runnable {
  final LoginTask task;

  LoginDoneRunnable(LoginTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    task.loginClick.activity.progressDialog.dismiss();
    task.loginClick.activity.onLoginResult();
  }
}
