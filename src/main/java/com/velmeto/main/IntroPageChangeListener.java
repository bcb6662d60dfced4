/*
 * Keeps the intro activity's current page and its five indicators in step with manual swipes, so
 * the timed auto-scroll resumes from the page the user chose.
 */
package com.velmeto.main;

import android.support.v4.view.ViewPager;
import android.util.Log;

final class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
  final IntroduceUeb activity;

  IntroPageChangeListener(IntroduceUeb activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
    Log.v("1", "2");
  }

  @Override
  public final void onPageScrolled(int position, float offset, int offsetPixels) {
  }

  // 页面切换
  @Override
  public final void onPageSelected(int position) {
    // Storing the swiped-to page here means the next auto-scroll tick continues from it rather
    // than from its own count.
    activity.currentPage = position;
    // 更改对应的指示器
    activity.updateIndicators(activity.indicator1, activity.indicator2, activity.indicator3, activity.indicator4, activity.indicator5, position);
  }
}
