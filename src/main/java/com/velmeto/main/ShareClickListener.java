/*
 * Share button: opens the system chooser with a plain-text message that recommends the app, so the
 * user picks which app sends it.
 */
package com.velmeto.main;

import android.content.Intent;
import android.view.View;

// 推荐保险妈妈给朋友：分享下载地址
final class ShareClickListener implements View.OnClickListener {
  final MeActivity activity;

  ShareClickListener(MeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, "");
    intent.putExtra(Intent.EXTRA_TEXT, "保险妈妈很好用，下载一个吧！\nhttp://www.download.example/WebP/down.aspx");
    // NEW_TASK lets the picked app open in its own task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // createChooser asks every time instead of using a default app.
    activity.startActivity(Intent.createChooser(intent, "分享"));
  }
}
