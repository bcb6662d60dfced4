/*
 * Syncs the SY_SYSMSTmplet_S template backup table, keyed by SmsTempleSRecord.recordId.
 * loadRecords reads up to 200 rows with positive edit_type through SysMsgTemplateBackupStore.
 * queueUpdate appends inserts for incoming records without passing helper. markSynced and
 * insertRecords do nothing, so no id remapping or follow-up writes happen after a sync.
 */
package com.velmeto.sync;

import java.util.ArrayList;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.SmsTempleSRecord;
import cn.com.dalveria.model.SysMsgTemplateBackupStore;

final class SmsTempleSHandler implements SyncTable {
	@Override
	public final String getTableName() {
		return "SY_SYSMSTmplet_S";
	}

	@Override
	public final String getTableCode() {
		return "SMSTMP_S";
	}

	@Override
	public final String getFlagColumn() {
		return "edit_type";
	}

	@Override
	public final JsonEntity createRecord() {
		return new SmsTempleSRecord();
	}

	@Override
	public final long getRecordId(JsonEntity val) {
		return ((SmsTempleSRecord) val).recordId;
	}

	@Override
	public final boolean hasPending() {
		return true;
	}

	@Override
	public final JsonEntity[] loadRecords(DbHelper helper) {
		// At most 200 rows per call; a larger backlog needs repeated calls.
		return SysMsgTemplateBackupStore.querySysMsgTemplateBackups(helper, new SqlStatement(new StringBuilder(" ")
				.append(getFlagColumn()).append(">0  limit 200").toString(), false));
	}

	@Override
	public final void queueUpdate(DbHelper helper, JsonEntity val, ArrayList list) {
		// Only the statement list is handed over, so this step appends statements without querying
		// the database itself.
		SysMsgTemplateBackupStore.addSysMsgTemplateBackupBatch((SmsTempleSRecord) val, list);
	}

	@Override
	public final void markSynced(long[] data, DbHelper helper) {
	}

	@Override
	public final void insertRecords(JsonEntity[] arr, DbHelper helper) {
	}
}
