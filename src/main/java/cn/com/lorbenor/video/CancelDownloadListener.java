/*
 * Negative button of the mobile-data download prompt; it does nothing, so the dialog just closes
 * and no download starts.
 */
package cn.com.lorbenor.video;

import android.content.DialogInterface;

/**
 * 取消下载按钮事件
 *
 */
final class CancelDownloadListener implements DialogInterface.OnClickListener {
   final DownloadClickListener owner;
   CancelDownloadListener(DownloadClickListener owner) {
      this.owner=owner;
   }
	public final void onClick(DialogInterface dialog, int which) {}
}
