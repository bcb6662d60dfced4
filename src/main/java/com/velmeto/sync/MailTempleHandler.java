/*
 * Syncs the SY_SYMailTmplet mail template table. loadRecords reads up to 200 rows with positive
 * edit_type through MailTemplateStore, and queueUpdate appends inserts for incoming MailTemplate
 * records. Records are keyed by recordId; markSynced and insertRecords do nothing, so no ids are
 * remapped afterwards.
 */
package com.velmeto.sync;

import java.util.ArrayList;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.MailTemplate;
import cn.com.dalveria.model.MailTemplateStore;

final class MailTempleHandler implements SyncTable {
	@Override
	public final String getTableName() {
		return "SY_SYMailTmplet";
	}

	@Override
	public final String getTableCode() {
		return "MAILTMP";
	}

	@Override
	public final String getFlagColumn() {
		return "edit_type";
	}

	@Override
	public final JsonEntity createRecord() {
		return new MailTemplate();
	}

	@Override
	public final long getRecordId(JsonEntity val) {
		return ((MailTemplate) val).recordId;
	}

	@Override
	public final boolean hasPending() {
		return true;
	}

	@Override
	public final JsonEntity[] loadRecords(DbHelper helper) {
		// Filter is edit_type > 0 capped at 200 rows, so a larger backlog takes several calls to
		// drain.
		return MailTemplateStore.queryMailTemplates(helper, new SqlStatement(new StringBuilder(" ")
				.append(getFlagColumn()).append(">0  limit 200").toString(), false));
	}

	@Override
	public final void queueUpdate(DbHelper helper, JsonEntity val, ArrayList list) {
		// helper is not forwarded; only statements are appended to list.
		MailTemplateStore.addMailTemplateBatch((MailTemplate) val, list);
	}

	@Override
	public final void markSynced(long[] data, DbHelper helper) {
	}

	@Override
	public final void insertRecords(JsonEntity[] arr, DbHelper helper) {
	}
}
