/*
 * Calls MeActivity.onActivityResult with request and result code 1 and null data, reusing its
 * password-change exit path.
 */
package com.velmeto.main;

import android.content.DialogInterface;

// 退出登录：与修改密码后返回结果1时的退出相同
final class LogoutClickListener implements DialogInterface.OnClickListener {
  final MeActivity activity;

  LogoutClickListener(MeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.onActivityResult(1, 1, null);
  }
}
