/*
 * Main-thread handler that sets the download progress bar to each message's what value and, from
 * 100 up, enables the start image and shows a done status.
 */
package cn.com.lorbenor.InsuranceFee;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final downfilerr activity;

    ProgressHandler(downfilerr act) {
        activity = act;
    }

    public final void handleMessage(Message msg) {
        activity.progressBar.setProgress(msg.what);
        if (msg.what >= 100) {
            activity.startImage.setEnabled(true);
            activity.statusView.setText("下载完成");
        }
    }
}
