/*
 * Hides the overlay and starts the system camera with request code 2. The camera is asked to write
 * the photo to a new, randomly named .jpg in the image folder. If external storage is not mounted,
 * a toast is shown and the activity closes instead.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.util.AppUtils;
import android.provider.MediaStore;

final class CameraCaptureClickListener implements View.OnClickListener {
	final LookImageActivity activity;
	private final RelativeLayout overlay;

	CameraCaptureClickListener(LookImageActivity activity, RelativeLayout overlay) {
		this.activity = activity;
		this.overlay = overlay;
	}

	  public final void onClick(View v) {
	overlay.setVisibility(View.INVISIBLE);
	 // Without external storage the activity closes
	 // instead.
	 if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	 {
	 Toast.makeText(activity, "请插入SD卡！", Toast.LENGTH_LONG).show();
	 activity.finish();
	 return;
	 }
	 // The path is stored on the activity before the camera starts, so code that runs after the
	 // camera returns can find the file.
	 activity.pendingImagePath = (FileUtil.getImageDir() + LookImageActivity.randomString() + ".jpg");
	try{
	 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	 intent.putExtra("output", Uri.fromFile(new File(activity.pendingImagePath)));
	 activity.startActivityForResult(intent, 2);
	}catch(Exception e){
		AppUtils.showToast("调用系统摄像头失败 ，请拍照通过相册添加", activity);
	}
	 }
}
