/*
 * Registers INS_InsFee for syncing, keyed by InsurancePolicy.recordId. Incoming records become
 * batched inserts through InsFeeDao.insertFee. loadRecords yields null, and markSynced and
 * insertRecords do nothing.
 */
package com.velmeto.sync;

import java.util.ArrayList;

import cn.com.dalveria.dao.InsFeeDao;
import cn.com.dalveria.dao.InsurancePolicy;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.SqlStatement;

final class InsFeeHandler implements SyncTable {
	@Override
	public final String getTableName() {
		return "INS_InsFee";
	}
	@Override
	public final String getTableCode() {
		return "insFee";
	}
	@Override
	public final String getFlagColumn() {
		return "edit_type";
	}

	@Override
	public final JsonEntity createRecord() {
		return new InsurancePolicy();
	}
	@Override
	public final long getRecordId(JsonEntity val) {
		return ((InsurancePolicy) val).recordId;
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
		// Unlike the customer and visit handlers, helper is not passed on; only the statement list
		// is.
		InsFeeDao.insertFee((InsurancePolicy) val,list);
	}

	@Override
	public final void markSynced(long[] data, DbHelper helper) {
	}

	@Override
	public final void insertRecords(JsonEntity[] arr, DbHelper helper) {
	}
}
