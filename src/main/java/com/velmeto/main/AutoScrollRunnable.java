/*
 * Advances the intro slideshow one step: refreshes the five indicators for currentPage, shows that
 * page, then increments currentPage for the next tick.
 */
package com.velmeto.main;

// 更新界面
final class AutoScrollRunnable implements Runnable {
  final AutoScrollTask task;

  AutoScrollRunnable(AutoScrollTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    // 更新指示器
    task.activity.updateIndicators(task.activity.indicator1, task.activity.indicator2, task.activity.indicator3, task.activity.indicator4, task.activity.indicator5, task.activity.currentPage);
    // 显示当前页对应的界面
    task.activity.pager.setCurrentItem(task.activity.currentPage++);
  }
}
