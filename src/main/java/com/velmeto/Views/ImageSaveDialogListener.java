/*
 * On confirm, gives the selected attachment a new random .jpg path under the prefix. The path is
 * stored on the activity and in the CRM_Customer_AT row with edit_type 2. A DownloadDialog then
 * fetches that record from the server into the path, and attachment upload is enabled.
 */
package com.velmeto.Views;

import android.content.DialogInterface;

import cn.com.dalveria.controls.DownloadDialog;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.net.ImiClient;
import cn.com.dalveria.util.AppUtils;
import com.velmeto.sync.SyncUploadTask;

final class ImageSaveDialogListener implements DialogInterface.OnClickListener {
	private final String prefix;
	final LookImageActivity activity;

	ImageSaveDialogListener(LookImageActivity activity, String prefix) {
		this.activity = activity;
		this.prefix = prefix;
	}

	@Override
	  public final void onClick(DialogInterface dialog, int whichButton) {
		String path = this.prefix + AppUtils.randomString() + ".jpg";
		// currentPath and the images entry are set first, so the download below writes to the same
		// path that the row now holds.
		activity.currentPath = path;
		activity.images[this.activity.selectedPosition].filePath = path;
		DbHelper dbHelper = new DbHelper(activity);
		dbHelper.open();
		// Only the numeric record id is appended to the SQL text; the path and edit type are
		// bound.
		String str = "update CRM_Customer_AT set file_path=?,edit_type=? where ID0=" + activity.images[this.activity.selectedPosition].recordId;
		SqlStatement statement = new SqlStatement(str, true);
		statement.addArg(path);
		statement.addArg(2);
		dbHelper.execute(statement);
		dbHelper.close();
		LookImageActivity callback = this.activity;
		String url = ImiClient.getBaseUrl() + "svrimi/imi.ashx?tp=down&tbl=cus_at&id="
				+ activity.images[this.activity.selectedPosition].recordId;
		// The activity is passed as the callback, with 0 as the last argument; the voice variant
		// passes 1.
		new DownloadDialog().configure(activity, activity.currentPath, url, callback, 0).show();
		SyncUploadTask.enableCustomerAt();
	  }
}
