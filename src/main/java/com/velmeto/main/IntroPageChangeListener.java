package com.velmeto.main;

import android.util.Log;

final class IntroPageChangeListener implements android.support.v4.view.az {
  final IntroduceUeb activity;

  IntroPageChangeListener(IntroduceUeb activity) {
    this.activity = activity;
  }

  @Override
  public final void a() {
    Log.v("1", "2");
  }

  // 页面切换
  @Override
  public final void a(int position) {
    // Keeping currentPage in sync lets the auto-scroll continue from the page the user swiped to.
    activity.currentPage = position;
    // 更改对应的指示器
    activity.updateIndicators(activity.indicator1, activity.indicator2, activity.indicator3, activity.indicator4, activity.indicator5, position);
  }
}
