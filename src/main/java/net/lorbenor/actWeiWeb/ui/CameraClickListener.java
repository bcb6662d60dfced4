/*
 * Starts the system camera and tells it to write the photo to a new file in the image directory.
 */
package net.lorbenor.actWeiWeb.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cn.com.dalveria.browser.FileUtil;

import java.io.File;

import net.lorbenor.actWeiWeb.album.WebViewBridge;

// 拍照：照片存到图片目录，结果在onActivityResult里加入所选
final class CameraClickListener implements View.OnClickListener {
	final ActLocalAlbum activity;

	CameraClickListener(ActLocalAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A millisecond timestamp gives each shot its own file name, appended directly to the
		// image directory.
		String path = FileUtil.getImageDir() + System.currentTimeMillis() + ".jpg";
		// The camera result carries no path, so it is kept in the shared bridge for
		// onActivityResult.
		WebViewBridge.getInstance().setCameraPath(path);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera save the full picture to this file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		activity.startActivityForResult(intent, ActLocalAlbum.REQ_CAMERA);
	}
}
