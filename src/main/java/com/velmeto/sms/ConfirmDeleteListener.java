/*
 * Deletes one row of SY_SySMSTmplet by ID0 after the delete dialog is confirmed. It then stores a
 * delete mark for sync upload on the same open connection, shows a toast and closes the editor.
 */
package com.velmeto.sms;

import android.content.DialogInterface;

import java.util.Date;

import com.velmeto.sync.SyncUploadTask;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.DataSyncRecord;
import cn.com.dalveria.model.DelMarkDao;
import cn.com.dalveria.util.AppUtils;

final class ConfirmDeleteListener implements
DialogInterface.OnClickListener {
	final DeleteTemplateClickListener owner;
	ConfirmDeleteListener(DeleteTemplateClickListener con,Long id){
		owner = con;
		recordId = id;
	}
	/**
	 * Boxed id of the template row to delete; it is unboxed when bound, so a null id throws there
	 * before anything is deleted.
	 */
	private final Long recordId;
	@Override
	public void onClick(DialogInterface dlg, int which) {
		SqlStatement stmt = new SqlStatement(
				"delete from SY_SYSMSTmplet where ID0=?"
				, true);
		stmt.addArg(recordId.longValue());
		DbHelper db = new DbHelper(owner.owner);
		db.open();
		db.execute(stmt);
		// The mark holds the deleted ID0, the current time and type SMSTMP. It is inserted before
		// close, while db is still open.
		DataSyncRecord r = new DataSyncRecord();
		r.dataId = recordId;
		r.time = new Date();
		r.dataType = "SMSTMP";
		DelMarkDao.insert(db, r);
		SyncUploadTask.enableDelMark();
		db.close();
		AppUtils.showToast("删除成功!",owner.owner);
		owner.owner.finish();
	}
}
