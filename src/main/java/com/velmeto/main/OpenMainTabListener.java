/*
 * Starts MainTabActivity and finishes the intro activity, so Back from the main tabs does not
 * return to the intro.
 */
package com.velmeto.main;

import android.content.Intent;
import android.view.View;

final class OpenMainTabListener implements View.OnClickListener {
  final IntroduceUeb activity;

  OpenMainTabListener(IntroduceUeb activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(activity, MainTabActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }
}
