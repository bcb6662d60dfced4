package com.velmeto.Views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.util.AppUtils;
import android.provider.MediaStore;

/**
 * 拍照: starts the system camera with request code 2. The output file is stored in the visit
 * screen's photoPath first, because its onActivityResult reads it from there.
 */
final class AddImageClickListener implements View.OnClickListener {
	final Activity activity;

	AddImageClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(activity, "请插入SD卡！", Toast.LENGTH_LONG).show();
			return;
		}
		String path = FileUtil.getImageDir() + LookImageActivity.randomString() + ".jpg";
		if (activity instanceof AddVisitRecord) {
			((AddVisitRecord) activity).photoPath = path;
		} else {
			((EditVisitRecord) activity).photoPath = path;
		}
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("output", Uri.fromFile(new File(path)));
			activity.startActivityForResult(intent, 2);
		} catch (Exception e) {
			AppUtils.showToast("调用系统摄像头失败 ，请拍照通过相册添加", activity);
		}
	}
}
