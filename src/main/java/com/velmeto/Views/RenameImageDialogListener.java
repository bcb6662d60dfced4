/*
 * On confirm, writes the input field's text as the file_name of the attachment at the given
 * position. It then reloads the activity's images and refreshes the adapter, so the grid shows the
 * new name.
 */
package com.velmeto.Views;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.dalveria.db.DbHelper;

final class RenameImageDialogListener implements DialogInterface.OnClickListener {
	private final EditText input;
	private final int position;
	final LookImageActivity activity;
	RenameImageDialogListener(LookImageActivity activity, EditText input, int position){
		this.activity = activity;
		this.input = input;
		this.position = position;
	}
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		DbHelper dbHelper = new DbHelper(activity);
		dbHelper.open();
		// the file name is user input, so it is bound instead of concatenated
		String str = "update CRM_Customer_AT set file_name=? where ID0=" + activity.images[position].recordId;
		dbHelper.database.execSQL(str, new Object[] { input.getText().toString() });
		dbHelper.close();
		// The reload runs before notifyDataSetChanged, so the grid reads the updated names.
		activity.loadImages();
		activity.adapter.notifyDataSetChanged();
	}
}
