/*
 * Handler that redraws the video list adapter on every message it receives, whatever its what
 * value.
 */
package cn.com.lorbenor.video;

import android.os.Handler;
import android.os.Message;

/**
 * 定时刷新视频列表，显示下载进度
 *
 */
final class RefreshHandler extends Handler {
    final ActVideoList activity;
    RefreshHandler(ActVideoList activity) {
       this.activity=activity;
    }
	@Override
	public final void handleMessage(Message msg) {
		activity.adapter.notifyDataSetChanged();
	}
}
