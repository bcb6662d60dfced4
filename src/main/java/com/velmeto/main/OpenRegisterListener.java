/*
 * Opens RegActivity1 from the login screen; the login activity is not finished, so it stays
 * beneath the registration screen.
 */
package com.velmeto.main;

import android.content.Intent;
import android.view.View;

final class OpenRegisterListener implements View.OnClickListener {
  final LoginActivity activity;

  OpenRegisterListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent();
    intent.setClass(activity, RegActivity1.class);
    activity.startActivity(intent);
  }
}
