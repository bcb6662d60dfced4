/*
 * Asks the media scanner to index the file at the bridge's camera path by broadcasting
 * ACTION_MEDIA_SCANNER_SCAN_FILE. The activity supplies only the context that sends the broadcast.
 */
package net.lorbenor.actWeiWeb.ui;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import net.lorbenor.actWeiWeb.album.WebViewBridge;

// 把拍好的照片告诉媒体库，以后在相册里能看到
final class CameraResultRunnable implements Runnable {
	final ActLocalAlbum activity;

	CameraResultRunnable(ActLocalAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(WebViewBridge.getInstance().getCameraPath())));
		activity.sendBroadcast(intent);
	}
}
