/*
 * Updates the start screen from download messages: positive values move the progress bar, and
 * values of 100 or more enable the start button.
 */
package com.velmeto.UIGame;

import android.os.Handler;
import android.os.Message;

/**
 * 解压和下载的进度处理器
 */
final class DownloadProgressHandler extends Handler {
	final StartActivity activity;

	DownloadProgressHandler(StartActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (msg.what > 0) {
			activity.progressBar.setProgress(msg.what);
		}
		// Reaching 100 percent or the 101 sent after unzipping both enable the button.
		if (msg.what >= 100) {
			activity.startButton.setEnabled(true);
			activity.tipView.setText("开始游戏");
		}
		if (msg.what == -1) {
		} else if (msg.what == -3) {
		}
	}
}
