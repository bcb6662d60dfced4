/*
 * Timer task that runs off the UI thread and posts each slideshow step through the activity's
 * handler.
 */
package com.velmeto.main;

import java.util.TimerTask;

// 自动滚动任务
final class AutoScrollTask extends TimerTask {
  final IntroduceUeb activity;

  AutoScrollTask(IntroduceUeb activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    //变更幻灯片页面
    activity.handler.post(new AutoScrollRunnable(this));
  }
}
