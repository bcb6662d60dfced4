/*
 * Acts on the image source choice from ImageSourceClickListener's dialog. Index 0 starts the
 * camera, which writes to a new file path under the temp directory. Index 1 opens the system image
 * picker. Both use startActivityForResult, and request code 1 (camera) or 2 (gallery) is what
 * tells the two apart when the activity receives its results.
 */
package net.velmeto.Calendar;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.velmeto.Views.LookImageActivity;

import java.io.File;

import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.util.AppUtils;

final class ImageSourceDialogListener implements DialogInterface.OnClickListener {
	ImageSourceDialogListener(ImageSourceClickListener imageSourceClickListener) {
		this.listener = imageSourceClickListener;
	}

	final ImageSourceClickListener listener;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String dir = FileUtil.getTempDir();
				String fileName = LookImageActivity.randomString();
				// The path is stored on the activity before launch so it outlives this listener;
				// the "output" extra below tells the camera to write its picture there.
				this.listener.activity.tempPath = (dir + fileName + ".jpg");
				try {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra("output",
							Uri.fromFile(new File(this.listener.activity.tempPath)));
					this.listener.activity.startActivityForResult(intent, 1);
				} catch (Exception e) {
					// A launch failure only shows a toast; tempPath stays set and the activity
					// stays open.
					AppUtils.showToast("调用系统摄像头失败 ，请拍照通过相册添加",
							this.listener.activity);
				}
			} else {
				// Without mounted external storage there is nowhere to write the picture, so the
				// whole activity closes, not just the dialog.
				Toast.makeText(this.listener.activity, "请插入SD卡！", Toast.LENGTH_LONG).show();
				this.listener.activity.finish();
			}
			break;
		case 1:
			try {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				listener.activity.startActivityForResult(intent, 2);
			} catch (Exception e) {
				AppUtils.showToast("系统相册调用失败 ，检查系统自带相册", listener.activity);
			}
			break;
		default:
			break;
		}
	}
}
