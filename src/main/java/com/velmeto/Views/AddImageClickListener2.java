package com.velmeto.Views;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import cn.com.dalveria.util.AppUtils;

/**
 * 相册: picks an image from the system gallery with request code 3; the visit screen copies it
 * into its image folder.
 */
final class AddImageClickListener2 implements View.OnClickListener {
	final Activity activity;

	AddImageClickListener2(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 3);
		} catch (Exception e) {
			AppUtils.showToast("系统相册调用失败 ，检查系统自带相册", activity);
		}
	}
}
