/*
 * Registers INS_InsSpecies for syncing, keyed by InsuranceProduct.recordId. Incoming records
 * become batched inserts through InsSpeciesDao.addSpecies. loadRecords yields null, and markSynced
 * and insertRecords do nothing.
 */
package com.velmeto.sync;

import java.util.ArrayList;

import cn.com.dalveria.dao.InsSpeciesDao;
import cn.com.dalveria.dao.InsuranceProduct;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.SqlStatement;

final class InsSpeciesHandler implements SyncTable {
	@Override
	public final String getTableName() {
		return "INS_InsSpecies";
	}
	@Override
	public final String getTableCode() {
		return "insPrd";
	}
	@Override
	public final String getFlagColumn() {
		return "edit_type";
	}

	@Override
	public final JsonEntity createRecord() {
		return new InsuranceProduct();
	}
	@Override
	public final long getRecordId(JsonEntity val) {
		return ((InsuranceProduct) val).recordId;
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
		InsSpeciesDao.addSpecies((InsuranceProduct) val,list);
	}

	@Override
	public final void markSynced(long[] data, DbHelper helper) {
	}

	@Override
	public final void insertRecords(JsonEntity[] arr, DbHelper helper) {
	}
}
