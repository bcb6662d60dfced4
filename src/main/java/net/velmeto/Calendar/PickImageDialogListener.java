/*
 * Handles the choice in the add-image dialog: item 0 launches the camera with request code 2, and
 * any other item opens the gallery with request code 3. Both need mounted external storage, and
 * both first store a fresh .jpg path under the image directory in the activity's mediaPath.
 */
package net.velmeto.Calendar;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.util.AppUtils;

final class PickImageDialogListener implements DialogInterface.OnClickListener{
	final NoteRecordAct activity;
	
	PickImageDialogListener(NoteRecordAct act){
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position){
		if(position == 0)
		{
			// Without external storage nothing is launched and
			// mediaPath is left unchanged.
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  
			if(!sdCardExist)
			{
				Toast.makeText(this.activity, "请插入SD卡！", Toast.LENGTH_LONG).show();
				return;
			}
			String path = FileUtil.getImageDir();
			path = path + NoteRecordAct.randomFileName() + ".jpg";
			// Set before launch so the path is in place when the result comes back; the camera
			// writes its photo to this file through EXTRA_OUTPUT.
			activity.mediaPath = path;
			try{
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.mediaPath)));
				activity.startActivityForResult(intent, 2);
			}
			catch(Exception e){
				AppUtils.showToast("调用系统摄像头失败 ，请拍照通过相册添加", activity);
				return;
			}
		}
		else
		{
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  
			if(!sdCardExist)
			{
				Toast.makeText(this.activity, "请插入SD卡！", Toast.LENGTH_LONG).show();
				return;
			}
			String path = FileUtil.getImageDir();
			path = path + NoteRecordAct.randomFileName() + ".jpg";
			activity.mediaPath = path;
			try{
				Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    	activity.startActivityForResult(intent, 3);  
			}catch(Exception ex){
				AppUtils.showToast("访问相册失败", activity);
				return;
			}
		}
	}
	
}
