/*
 * Asks for confirmation before a record is deleted. The dialog's positive button hands the clicked
 * view to RecordDeleteConfirmListener, and the negative button has no listener, so it only closes
 * the dialog.
 */
package com.velmeto.Views;

import android.view.View;

final class RecordDeleteClickListener implements View.OnClickListener {
	final ContactListAdapter owner;

	RecordDeleteClickListener(final ContactListAdapter contactListAdapter) {
		this.owner = contactListAdapter;
	}

	@Override
	public final void onClick(final View view) {
		android.app.AlertDialog alertdialog = (new android.app.AlertDialog.Builder(
				this.owner.activity)).setTitle("删除记录")
				.setMessage("你确定要删除该条记录吗？")
				.setPositiveButton("确定", new RecordDeleteConfirmListener(this, view))
				.setNegativeButton("取消", null).create();
		
		alertdialog.show();
	}
}
