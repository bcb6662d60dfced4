/*
 * Opens the system picker for external-storage images with request code 3 on the given activity. A
 * toast is shown if the picker cannot be started.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import cn.com.dalveria.util.AppUtils;

final class GalleryPickClickListener implements View.OnClickListener {
	final Activity activity;

	GalleryPickClickListener(Activity activity) {
		this.activity = activity;
	}

	  public final void onClick(View v) {
	 try{
	 Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	 activity.startActivityForResult(intent, 3);
	 }catch(Exception e){
		 AppUtils.showToast("系统相册调用失败 ，检查系统自带相册",activity);
	 }
	 }
}
