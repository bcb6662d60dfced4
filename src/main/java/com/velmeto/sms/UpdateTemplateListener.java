/*
 * Saves edits to an existing template. The click writes title, type and content into its
 * SY_SySMSTmplet row by ID0 and sets edit_type to 2. It then shows a toast, flags templates for
 * sync upload and closes the editor.
 */
package com.velmeto.sms;

import android.view.View;

import com.velmeto.sync.SyncUploadTask;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.util.AppUtils;

final class UpdateTemplateListener implements View.OnClickListener {
	final EditSmsTemplate owner;
	UpdateTemplateListener(EditSmsTemplate con,Long id){
		owner = con;
		this.recordId = id;
	}
	private final Long recordId;
	@Override
	public void onClick(View v) {
		// Arguments must be added in placeholder order: name0, type0, content0, edit_type, then
		// ID0.
		SqlStatement stmt = new SqlStatement(
				"update SY_SYSMSTmplet set name0=?,type0=?,content0=?,edit_type=? where ID0=?"
				, true);
		stmt.addArg(owner.titleEdit.getText().toString());
		stmt.addArg(owner.typeId);
		stmt.addArg(owner.contentEdit.getText().toString());
		stmt.addArg(2);
		// Unboxing recordId throws on null before the database is opened.
		stmt.addArg(recordId.longValue());
		DbHelper db = new DbHelper(owner);
		db.open();
		db.execute(stmt);
		db.close();
		AppUtils.showToast("修改成功!",owner);
		SyncUploadTask.enableSmsTemplate();
		owner.finish();
	}
}
