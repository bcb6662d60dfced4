/*
 * Registers the CRM_Customer_AT attachment table for incoming data only. hasPending reports false
 * and loadRecords returns null, so nothing local is offered, while queueUpdate turns incoming
 * CustomerAttachment records into batched inserts; markSynced and insertRecords do nothing.
 */
package com.velmeto.sync;

import java.util.ArrayList;

import cn.com.dalveria.dao.CustomerAttachDao;
import cn.com.dalveria.dao.CustomerAttachment;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;

final class CustomerATHandler implements SyncTable {
	@Override
	public final String getTableName() {
		return "CRM_Customer_AT";
	}
	@Override
	public final String getTableCode() {
		return "cus_at";
	}
	@Override
	public final String getFlagColumn() {
		return "edit_type";
	}

	@Override
	public final JsonEntity createRecord() {
		return new CustomerAttachment();
	}
	@Override
	public final long getRecordId(JsonEntity val) {
		return ((CustomerAttachment) val).recordId;
	}

	@Override
	public final boolean hasPending() {
		return false;
	}

	@Override
	public final JsonEntity[] loadRecords(DbHelper helper) {
		return null;
	}

	@Override
	public final void queueUpdate(DbHelper helper, JsonEntity val, ArrayList list) {
		// The cast means only entities from this handler's createRecord may be passed; any other
		// type fails with ClassCastException.
		CustomerAttachDao.buildCustomerAttachInsert(helper, (CustomerAttachment) val, list, true);
	}

	@Override
	public final void markSynced(long[] data, DbHelper helper) {
	}

	@Override
	public final void insertRecords(JsonEntity[] arr, DbHelper helper) {
	}
}
