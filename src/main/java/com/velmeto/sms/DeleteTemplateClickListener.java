/*
 * Asks for confirmation before a template is deleted. The click builds a dialog whose confirm
 * button passes recordId to ConfirmDeleteListener, which does the delete; its cancel button does
 * nothing.
 */
package com.velmeto.sms;

import android.app.AlertDialog;
import android.view.View;

final class DeleteTemplateClickListener implements View.OnClickListener {
	final EditSmsTemplate owner;
	DeleteTemplateClickListener(EditSmsTemplate con,Long id){
		owner = con;
		recordId = id;
	}
	private final Long recordId;
	@Override
	public void onClick(View view) {
		AlertDialog.Builder ab = new AlertDialog.Builder(owner);
		ab.setMessage("删除该短信模板");
		ab.setTitle("删除");
		ab.setPositiveButton("确认", new ConfirmDeleteListener(this, recordId));
		ab.setNegativeButton("取消", new CancelDeleteListener(this));
		ab.create().show();
	}
}
