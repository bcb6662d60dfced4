/*
 * On confirm, deletes one attachment. It removes the attachment's CRM_Customer_AT row, inserts a
 * "cus_at" delete mark and calls enableDelMark, deletes the file if it exists, then reloads the
 * activity's images and removes the adapter slot at that position.
 */
package com.velmeto.Views;

import android.content.DialogInterface;

import java.io.File;
import java.util.Date;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.DataSyncRecord;
import cn.com.dalveria.model.DelMarkDao;
import com.velmeto.sync.SyncUploadTask;

final class DeleteImageDialogListener implements DialogInterface.OnClickListener {
	private final int position;
	final LookImageActivity activity;
	DeleteImageDialogListener(LookImageActivity activity, int position){
		this.activity = activity;
		this.position = position;
	}
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		activity.firstLoad = false;
		// The id and path are read up front, because the image list is reloaded at the end.
		Long recordId = activity.images[position].recordId;
		String str = activity.images[position].filePath;
		DbHelper dbHelper = new DbHelper(activity);
		dbHelper.open();
		SqlStatement statement = new SqlStatement("delete from CRM_Customer_AT where ID0=?", true);
		   statement.addArg(recordId.longValue());
		   dbHelper.execute(statement);
		   // The delete mark holds this id and the current time, and it is inserted while the
		   // helper is still open.
		   DataSyncRecord dataSyncRecord = new DataSyncRecord();
		   dataSyncRecord.dataId = recordId;
		   dataSyncRecord.time =new Date();
		   dataSyncRecord.dataType = "cus_at";
		   DelMarkDao.insert(dbHelper, dataSyncRecord);
		   SyncUploadTask.enableDelMark();
		   dbHelper.close();
		   File image = new File(str);
		   // A file that is already gone is skipped, and the return value of delete is not
		   // checked.
		   if(image.exists())
		   {
			   image.delete();
		   }
		activity.loadImages();
		// Removing this slot shifts the later slots down, keeping them aligned with the reloaded
		// images.
		activity.adapter.items.remove(position);
		activity.adapter.notifyDataSetChanged();
	}
}
