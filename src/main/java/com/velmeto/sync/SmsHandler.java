/*
 * Syncs the SY_SySMS table of sent messages, keyed by SendRecord.recordId. loadRecords pulls up to
 * 200 flagged rows whose customer already has a non-local id, and queueUpdate batches inserts for
 * incoming records. markSynced repoints SY_CusContact entries from a local message id to its new
 * id. insertRecords refreshes the monitor and then mirrors each sent message into SY_CusContact.
 */
package com.velmeto.sync;

import java.util.ArrayList;

import cn.com.dalveria.browser.DictCodes;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.CusContactDao;
import cn.com.dalveria.model.SendRecord;
import cn.com.dalveria.model.ServiceRecord;
import cn.com.dalveria.model.SmsStore;
import net.dalveria.bxmmsvr.SvrMain;

final class SmsHandler implements SyncTable {
	@Override
	public final String getTableName() {
		return "SY_SySMS";
	}
	@Override
	public final String getTableCode() {
		return "SMS";
	}
	@Override
	public final String getFlagColumn() {
		return "edit_type";
	}

	@Override
	public final JsonEntity createRecord() {
		return new SendRecord();
	}
	@Override
	public final long getRecordId(JsonEntity val) {
		return ((SendRecord) val).recordId;
	}

	@Override
	public final boolean hasPending() {
		return true;
	}

	@Override
	public final JsonEntity[] loadRecords(DbHelper helper) {
		// Rows with cus_id at or above 9000000000000000000 are excluded, so messages for locally
		// numbered customers wait until that customer's id is replaced; the trailing null is
		// passed straight to SmsStore.querySms.
		return SmsStore.querySms(helper, 
				new SqlStatement(new StringBuilder(" ").append(getFlagColumn())
						.append(">0 and cus_id<").append(9000000000000000000L).append("  limit 200").toString(), false), null);
	}

	@Override
	public final void queueUpdate(DbHelper helper, JsonEntity val, ArrayList list) {
		SmsStore.addSmsBatch(helper, (SendRecord) val, list, true);
	}

	@Override
	public final void markSynced(long[] data, DbHelper helper) {
		if (data != null) {
			ArrayList list = new ArrayList();
			// data holds (oldId, newId) pairs; newId is read only for ids at or above the
			// threshold, so an unpaired last entry below it is ignored.
			for (int i = 0; i < data.length; i = i + 2) {
				long oldId=data[i];
				if (oldId>=9000000000000000000L){//本地id 同步更新关系
					long newId=data[i+1];
					list.add(new SqlStatement("update SY_CusContact set rs_id="+newId+" where rs_id="+oldId
							+" and type0="+DictCodes.SMSList.getCode(),true));
				}
				// One statement per remapped pair, so the first flush comes after the 51st
				// remapped message.
				if (list.size() > 50) {
					helper.executeBatch(list);
					list.clear();
				}
			}
			// Runs the remainder, possibly an empty list.
			helper.executeBatch(list);
		}
	}

	@Override
	public final void insertRecords(JsonEntity[] arr, DbHelper helper) {
		// Called before the null check, so it runs even when arr is null or empty.
		SvrMain.refreshMonitor();

		if (arr != null && arr.length > 0){
			ArrayList list = new ArrayList();
			for (int i=0;i<arr.length;i++){
				SendRecord record = (SendRecord) arr[i];
				// Every other sendFlag value, including negatives, is mirrored.
				if (record.sendFlag != 0){// records with status 0 are skipped
					ServiceRecord sr = new ServiceRecord();
					sr.customerId=record.cusId;
					// The "" + prefix turns a null name lookup into the text "null".
					sr.customerName = ""+helper.queryString("select  name0 from CRM_Customer where id0="+record.cusId);
					sr.dateTime = record.sendTime;
					sr.message = record.content;
					sr.resultId = record.recordId;
					sr.title = "";
					sr.type = DictCodes.SMSList.getCode();
					// Removing any existing contact row for this message first means a repeated
					// record replaces that row instead of duplicating it.
					list.add(new SqlStatement("delete from SY_CusContact where type0="+sr.type+" and rs_id="+sr.resultId,true));
					CusContactDao.insertToBatch(helper, sr, list);
					if (list.size()>50){
						helper.executeBatch(list);
						list.clear();
					}
				}
			}
			helper.executeBatch(list);
		}
	}
}
