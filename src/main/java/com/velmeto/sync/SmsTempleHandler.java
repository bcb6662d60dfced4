/*
 * Syncs the SY_SYSMSTmplet SMS template table. loadRecords reads up to 200 rows with positive
 * edit_type through SysMsgTemplateStore, and queueUpdate appends inserts for incoming SmsTemplate
 * records. Records are keyed by the id field rather than recordId; markSynced and insertRecords do
 * nothing.
 */
package com.velmeto.sync;

import java.util.ArrayList;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.SmsTemplate;
import cn.com.dalveria.model.SysMsgTemplateStore;

final class SmsTempleHandler implements SyncTable {
	@Override
	public final String getTableName() {
		return "SY_SYSMSTmplet";
	}

	@Override
	public final String getTableCode() {
		return "SMSTMP";
	}

	@Override
	public final String getFlagColumn() {
		return "edit_type";
	}

	@Override
	public final JsonEntity createRecord() {
		return new SmsTemplate();
	}

	@Override
	public final long getRecordId(JsonEntity val) {
		// The key comes from SmsTemplate.id, unlike the recordId used by the other handlers.
		return ((SmsTemplate) val).id;
	}

	@Override
	public final boolean hasPending() {
		return true;
	}

	@Override
	public final JsonEntity[] loadRecords(DbHelper helper) {
		return SysMsgTemplateStore.querySysMsgTemplates(helper, new SqlStatement(new StringBuilder(" ")
				.append(getFlagColumn()).append(">0  limit 200").toString(), false));
	}

	@Override
	public final void queueUpdate(DbHelper helper, JsonEntity val, ArrayList list) {
		// helper and the true flag are forwarded to SysMsgTemplateStore unchanged.
		SysMsgTemplateStore.addSysMsgTemplateBatch(helper, (SmsTemplate) val, list, true);
	}

	@Override
	public final void markSynced(long[] data, DbHelper helper) {
	}

	@Override
	public final void insertRecords(JsonEntity[] arr, DbHelper helper) {
	}
}
