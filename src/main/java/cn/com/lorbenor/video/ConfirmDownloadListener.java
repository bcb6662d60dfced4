/*
 * Positive button of the mobile-data prompt built by DownloadClickListener; it starts the captured
 * video's download, with the list activity as context.
 */
package cn.com.lorbenor.video;

import android.content.DialogInterface;

import cn.com.dalveria.dao.InsVideo;

/**
 * 确认下载按钮事件
 *
 */
final class ConfirmDownloadListener implements DialogInterface.OnClickListener {
   final DownloadClickListener owner;
   private final InsVideo video;
   ConfirmDownloadListener(DownloadClickListener owner,InsVideo video) {
      this.owner=owner;
      this.video=video;
   }
	public final void onClick(DialogInterface dialog, int which) {
		DownloadVideoService.startDownload(owner.adapter.list, video.recordId, video.title);
	}
}
