/*
 * Deletes SMS rows for the chosen scope in two passes on one connection. It first selects the ID0
 * of every row that will go and writes an SMS delete mark for each. It then runs the matching
 * delete, and finally reloads the owner's list and notifies its adapter.
 */
package com.velmeto.sms;

import android.content.DialogInterface;
import android.database.Cursor;

import java.util.Date;

import com.velmeto.sync.SyncUploadTask;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.DataSyncRecord;
import cn.com.dalveria.model.DelMarkDao;

final class DeleteOptionClickListener implements
DialogInterface.OnClickListener {
	final DeleteMenuClickListener owner;

	DeleteOptionClickListener(DeleteMenuClickListener con) {
		owner = con;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) {
		DbHelper db = new DbHelper(owner.owner);
		db.open();
		SqlStatement stmt = null;
		// which maps to bSend: 0 selects every row, 1 binds 2 (sent), 2 binds 0 (waiting), and any
		// other index binds 10 (failed).
		if (which == 0) {
			stmt = new SqlStatement("select [ID0] from SY_SySMS"
					, true);
		} else {
			stmt = new SqlStatement(
					"select [ID0] from SY_SySMS where bSend=?"
					, true);
			if (which == 1) {
				stmt.addArg(2);
			} else if (which == 2) {
				stmt.addArg(0);
			} else {
				stmt.addArg(10);
			}
		}

		// mark every removed record for sync before deleting it
		Cursor c = db.query(stmt);
		// One mark per selected row; an empty result writes no marks and the delete below still
		// runs.
		while (c.moveToNext()) {
			DataSyncRecord r = new DataSyncRecord();
			r.dataId = c.getLong(0);
			r.time = new Date();
			r.dataType = "SMS";
			DelMarkDao.insert(db, r);
		}
		c.close();
		// Each delete repeats the bSend value of the select above, so the removed rows are exactly
		// those that were marked, e.g. which 3 marks and deletes bSend=10.
		switch (which) {
		case 0:
			db.execute(new SqlStatement("delete from SY_SySMS", true));
			break;
		case 1:
			stmt = new SqlStatement("delete from SY_SySMS where bSend=?", true);
			stmt.addArg(2);
			db.execute(stmt);
			break;
		case 2:
			stmt = new SqlStatement("delete from SY_SySMS where bSend=?", true);
			stmt.addArg(0);
			db.execute(stmt);
			break;
		case 3:
			stmt = new SqlStatement("delete from SY_SySMS where bSend=?", true);
			stmt.addArg(10);
			db.execute(stmt);
			break;
		}
		SyncUploadTask.enableDelMark();
		db.close();
		// Reload first so smsList already holds the remaining rows when the adapter is notified.
		owner.owner.loadSms();
		owner.owner.smsAdapter.notifyDataSetChanged();
	}
}
