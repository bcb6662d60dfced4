/*
 * Applies DownloadThread's messages on the dialog's thread: 1 redraws progress, 2 marks the
 * download done, dismisses and reports result 1, and 3 to 6 show an error toast and dismiss
 * without calling the callback.
 */
package cn.com.dalveria.controls;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 消息处理
 * 
 */
final class DownloadHandler extends Handler {
	
	final DownloadDialog owner;
	DownloadHandler(DownloadDialog owner){
		
		this.owner = owner;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// progress is read when the message is handled, so several queued messages may show
			// the same latest value.
			owner.progressBar.setProgress(owner.progress);
			break;
		case 2:
			owner.cancelled = true;
			owner.dialog.dismiss();
			owner.callback.onResult(1, owner.index);
			break;
		case 3:
			Toast.makeText(owner.context, "您的手机没有SD卡。插入SD卡后下载", Toast.LENGTH_LONG)
					.show();
			owner.dialog.dismiss();
			break;
		case 4:
			Toast.makeText(owner.context, "下载失败，可能是网络问题！", Toast.LENGTH_LONG)
					.show();
			owner.dialog.dismiss();
			break;
		case 5:
			Toast.makeText(owner.context, "云端没有文件！", Toast.LENGTH_LONG)
					.show();
			owner.dialog.dismiss();
			break;
		case 6:
			Toast.makeText(owner.context, "登陆服务器失败！", Toast.LENGTH_LONG)
					.show();
			owner.dialog.dismiss();
			break;
		}
	}
}
