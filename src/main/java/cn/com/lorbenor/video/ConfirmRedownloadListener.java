/*
 * Positive button of the missing-file prompt built by DownloadClickListener; it restarts the
 * captured video's download.
 */
package cn.com.lorbenor.video;

import android.content.DialogInterface;

import cn.com.dalveria.dao.InsVideo;

/**
 * 确认重新下载按钮事件
 *
 */
final class ConfirmRedownloadListener implements DialogInterface.OnClickListener {
   final DownloadClickListener owner;
   private final InsVideo video;
   ConfirmRedownloadListener(DownloadClickListener owner,InsVideo video) {
      this.owner=owner;
      this.video=video;
   }
	public final void onClick(DialogInterface d, int i) {
		// Marking the item as not downloaded makes the next click look up the download task
		// instead of the missing path.
		video.isDown=0;
		DownloadVideoService.startDownload(owner.adapter.list, video.recordId, video.title);
	}
}
