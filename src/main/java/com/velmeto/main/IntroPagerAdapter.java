/*
 * Pager adapter over a fixed list of intro views. Each page's key object is the View itself, so
 * instantiateItem adds the view at that position to the pager and returns it, and destroyItem
 * removes the same view.
 */
package com.velmeto.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class IntroPagerAdapter extends android.support.v4.view.PagerAdapter {
  final IntroduceUeb activity;
  List views;

  public IntroPagerAdapter(IntroduceUeb activity, List views) {
    this.activity = activity;
    this.views = views;
  }

  // 页面数量
  @Override
  public final int getCount() {
    // The page count follows the list; an empty list gives a pager with no pages.
    return views.size();
  }

  // 添加并返回指定页面
  @Override
  public final Object instantiateItem(View view, int position) {
    ((ViewPager) view).addView((View) views.get(position));
    return views.get(position);
  }

  @Override
  public final boolean isViewFromObject(View view, Object obj) {
    // Identity comparison works only because instantiateItem returns the page View itself as the
    // key.
    return view == obj;
  }

  // 移除指定页面
  @Override
  public final void destroyItem(View view, int position, Object object) {
    ((ViewPager) view).removeView((View) views.get(position));
  }
}
