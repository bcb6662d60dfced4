/*
 * Registers INS_InsFeeType for syncing, keyed by InsuranceCategoryCode.recordId. Incoming records
 * become batched inserts through InsFeeTypeDao.insertFeeType. loadRecords yields null, and
 * markSynced and insertRecords do nothing.
 */
package com.velmeto.sync;

import java.util.ArrayList;

import cn.com.dalveria.dao.InsFeeTypeDao;
import cn.com.dalveria.dao.InsuranceCategoryCode;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.SqlStatement;

final class InsFeeTypeHandler implements SyncTable {
	@Override
	public final String getTableName() {
		return "INS_InsFeeType";
	}
	@Override
	public final String getTableCode() {
		return "insFeeTp";
	}
	@Override
	public final String getFlagColumn() {
		return "edit_type";
	}

	@Override
	public final JsonEntity createRecord() {
		return new InsuranceCategoryCode();
	}
	@Override
	public final long getRecordId(JsonEntity val) {
		return ((InsuranceCategoryCode) val).recordId;
	}

	@Override
	public final boolean hasPending() {
		return true;
	}

	@Override
	public final JsonEntity[] loadRecords(DbHelper helper) {
		new SqlStatement(new StringBuilder(" ")
		.append(getFlagColumn()).append(">0  limit 200").toString(), false);
		// Callers always receive null from this method.
		return null;
	}

	@Override
	public final void queueUpdate(DbHelper helper, JsonEntity val, ArrayList list) {
		// Only the statement list is passed to the DAO, not helper, so this step adds statements
		// without querying the database itself.
		InsFeeTypeDao.insertFeeType((InsuranceCategoryCode) val,list);
	}

	@Override
	public final void markSynced(long[] data, DbHelper helper) {
	}

	@Override
	public final void insertRecords(JsonEntity[] arr, DbHelper helper) {
	}
}
