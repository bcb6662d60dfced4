/*
 * Syncs the SY_WKCalendar table of TermRecord entries, keyed by recordId. loadRecords reads up to
 * 200 rows with positive edit_type through CalendarDao, and queueUpdate builds batched inserts for
 * incoming records. markSynced does nothing, and insertRecords only calls SvrMain.resetState.
 */
package com.velmeto.sync;

import java.util.ArrayList;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.CalendarDao;
import cn.com.dalveria.model.TermRecord;
import net.dalveria.bxmmsvr.SvrMain;

final class WkCalendarHandler implements SyncTable {
	@Override
	public final String getTableName() {
		return "SY_WKCalendar";
	}
	@Override
	public final String getTableCode() {
		return "WKC";
	}
	@Override
	public final String getFlagColumn() {
		return "edit_type";
	}

	@Override
	public final JsonEntity createRecord() {
		return new TermRecord();
	}
	@Override
	public final long getRecordId(JsonEntity val) {
		return ((TermRecord) val).recordId;
	}
	
	@Override
	public final boolean hasPending() {
		return true;
	}

	@Override
	public final JsonEntity[] loadRecords(DbHelper helper) {
		return CalendarDao.query(helper, new SqlStatement(new StringBuilder(" ")
				.append(getFlagColumn()).append(">0  limit 200").toString(), false));
	}

	@Override
	public final void queueUpdate(DbHelper helper, JsonEntity val, ArrayList list) {
		// helper and the true flag are forwarded to CalendarDao.buildInsert, which appends its
		// statements to list.
		CalendarDao.buildInsert(helper, (TermRecord) val, list, true);
	}

	@Override
	public final void markSynced(long[] data, DbHelper helper) {
	}

	@Override
	public final void insertRecords(JsonEntity[] arr, DbHelper helper){
		// arr and helper are ignored; the reset runs even when arr is null or empty.
		SvrMain.resetState();
	}
}
