/*
 * Deletes one customer visit when its dialog button is pressed. It removes the CRM_CusVisit row
 * and the SY_CusContact rows linked by rs_id, records deletion marks, and enables mark upload
 * through SyncUploadTask. Finally it finishes the owner's visitDetails activity.
 */
package com.velmeto.Views;

import android.content.DialogInterface;
import android.database.Cursor;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.DataSyncRecord;
import cn.com.dalveria.model.DelMarkDao;
import com.velmeto.sync.SyncUploadTask;

import java.util.Date;

final class CusVisitDeleteListener implements android.content.DialogInterface.OnClickListener {
	private final String visitId;
	final DeleteVisitClickListener owner;

	CusVisitDeleteListener(final DeleteVisitClickListener clicklistener,
			final String visitId) {
		this.owner = clicklistener;
		this.visitId = visitId;
	}

	@Override
	public final void onClick(final DialogInterface dialoginterface,
			final int i) {
		DbHelper dbhelper = new DbHelper(this.owner.visitDetails);
		dbhelper.open();
		dbhelper.execute(new SqlStatement(
				"delete from CRM_CusVisit where ID0=" + this.visitId, true));
		dbhelper.execute(new SqlStatement(
				"delete from SY_CusContact where rs_id=" + this.visitId, true));
		DataSyncRecord datasyncrecord = new DataSyncRecord();
		// visitId must be a decimal number, since Long.parseLong throws NumberFormatException for
		// anything else.
		datasyncrecord.dataId = Long.parseLong(this.visitId);
		datasyncrecord.time = new Date();
		datasyncrecord.dataType = "CusVisit";
		DelMarkDao.insert(dbhelper, datasyncrecord);
		Cursor cursor = dbhelper.query(new SqlStatement(
				"select [ID0] from SY_CusContact where rs_id=" + this.visitId,
				true));
		// Adds one deletion mark of type WKC for each ID0 the query returns, and closes the cursor
		// afterwards.
		for (DataSyncRecord contactMark; cursor.moveToNext(); DelMarkDao
				.insert(dbhelper, contactMark)) {
			contactMark = new DataSyncRecord();
			contactMark.dataId = cursor.getLong(0);
			contactMark.time = new Date();
			contactMark.dataType = "WKC";
		}
		cursor.close();

		dbhelper.close();
		SyncUploadTask.enableDelMark();
		// Finishing is the last step, so the activity closes only after all the database work has
		// run.
		this.owner.visitDetails.finish();
	}
}
