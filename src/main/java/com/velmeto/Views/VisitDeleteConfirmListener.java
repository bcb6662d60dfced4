/*
 * Positive-button handler that deletes one visit by id. It removes the CRM_CusVisit row and the
 * SY_CusContact rows linked by rs_id, records deletion marks and enables mark upload through
 * SyncUploadTask. It then reloads the owner's visit list in place instead of closing the screen.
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

final class VisitDeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final VisitDeleteClickListener owner;
	private final String visitId;

	VisitDeleteConfirmListener(VisitDeleteClickListener vdcl, final String recordId) {
		this.owner = vdcl;
		this.visitId = recordId;
	}

	@Override
	public final void onClick(final DialogInterface dialoginterface,
			final int i) {
		SqlStatement sqlstatement;
		DbHelper dbhelper;
		Cursor cursor;
		DataSyncRecord datasyncrecord;
		dbhelper = new DbHelper(this.owner.activity);
		dbhelper.open();
		sqlstatement = new SqlStatement(
				"delete from CRM_CusVisit where ID0=" + this.visitId, true);
		dbhelper.execute(sqlstatement);
		sqlstatement = new SqlStatement(
				"delete from SY_CusContact where rs_id=" + this.visitId, true);
		dbhelper.execute(sqlstatement);
		datasyncrecord = new DataSyncRecord();
		// visitId must be a decimal number, since Long.parseLong throws NumberFormatException for
		// anything else.
		datasyncrecord.dataId = Long.parseLong(this.visitId);
		datasyncrecord.time = new Date();
		datasyncrecord.dataType = "CusVisit";
		// The visit's own mark uses type "CusVisit", while marks from the query below use "WKC".
		DelMarkDao.insert(dbhelper, datasyncrecord);

		sqlstatement = new SqlStatement(
				"select [ID0] from SY_CusContact where rs_id=" + this.visitId,
				true);
		
		cursor = dbhelper.query(sqlstatement);
		// Adds one WKC mark for each ID0 the query returns.
		while (cursor.moveToNext())
		{

			DataSyncRecord contactMark = new DataSyncRecord();
			contactMark.dataId = cursor.getLong(0);
			contactMark.time = new Date();
			contactMark.dataType = "WKC";
			DelMarkDao.insert(dbhelper, contactMark);
		}
		cursor.close();

		dbhelper.close();
		SyncUploadTask.enableDelMark();
		// The reload runs after the helper is closed, so the list is rebuilt from the updated
		// tables.
		this.owner.activity.loadVisits();
		return;
	}
}
