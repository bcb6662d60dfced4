/*
 * Handles DownloadThread's messages on the thread that created it. 1 copies progress to the bar, 2
 * installs the APK, 3 and 4 show the no-storage and download-failure toasts, and other codes are
 * ignored.
 */
package cn.com.dalveria.net;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

@SuppressLint("HandlerLeak")
final class UpdateHandler extends Handler {
	final UpdateChecker updater;
	UpdateHandler(UpdateChecker updater) {
		this.updater=updater;

	}
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			updater.progressBar.setProgress(updater.progress);
			break;
		case 2:
			UpdateChecker.installApk(updater);
			break;
		case 3:
			Toast.makeText(updater.context,
					"您的手机没有SD卡。插入SD卡后升级，或者到我公司网站下载后，手动升级",
					Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(updater.context, "下载升级包失败，可能是网络问题！",
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
			
		}
	}
}
