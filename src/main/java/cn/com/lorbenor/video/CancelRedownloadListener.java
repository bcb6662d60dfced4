/*
 * Negative button of the missing-file prompt; it does nothing, so the dialog closes without
 * restarting the download.
 */
package cn.com.lorbenor.video;

import android.content.DialogInterface;

/**
 * 取消重新下载按钮事件
 *
 */
final class CancelRedownloadListener implements DialogInterface.OnClickListener {
   final DownloadClickListener owner;
   CancelRedownloadListener(DownloadClickListener owner) {
      this.owner=owner;
   }
	public final void onClick(DialogInterface dialog, int which) {}
}
