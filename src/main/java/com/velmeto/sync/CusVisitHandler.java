/*
 * Adapts the CRM_CusVisit table to the SyncTable contract, keying each OrderRecord by its orderId.
 * loadRecords pulls flagged visits in chunks of 200, and queueUpdate turns incoming records into
 * batched inserts. markSynced, given old and new id pairs, rewrites references in SY_CusContact
 * and CRM_Customer_AT. insertRecords mirrors each visit into SY_CusContact as a contact entry.
 */
package com.velmeto.sync;

import java.util.ArrayList;

import cn.com.dalveria.browser.DictCodes;
import cn.com.dalveria.dao.CusVisitDao;
import cn.com.dalveria.dao.OrderRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.CusContactDao;
import cn.com.dalveria.model.ServiceRecord;

final class CusVisitHandler implements SyncTable {
	@Override
	public final String getTableName() {
		return "CRM_CusVisit";
	}
	@Override
	public final String getTableCode() {
		return "CusVisit";
	}
	@Override
	public final String getFlagColumn() {
		return "edit_type";
	}
	@Override
	public final JsonEntity createRecord() {
		return new OrderRecord();
	}
	@Override
	public final long getRecordId(JsonEntity val) {
		return ((OrderRecord) val).orderId;
	}
	@Override
	public final boolean hasPending() {
		return true;
	}
	@Override
	public final JsonEntity[] loadRecords(DbHelper helper) {
		// Selects rows whose edit_type is positive and whose cus_id is below 9000000000000000000,
		// so visits still tied to a locally numbered customer are held back; at most 200 rows per
		// call.
		return CusVisitDao.queryCusVisits(helper, 
				new SqlStatement(new StringBuilder(" ").append(getFlagColumn())
						.append(">0  and cus_id<").append(9000000000000000000L).append("  limit 200").toString(), false));
	}
	@Override
	public final void queueUpdate(DbHelper helper, JsonEntity val, ArrayList list) {
		CusVisitDao.buildCusVisitInsert(helper, (OrderRecord) val, list, true);
	}
	@Override
	public final void markSynced(long[] data, DbHelper helper) {
		if (data != null) {
			ArrayList list = new ArrayList();
			// data is read as (oldId, newId) pairs, so it must have even length; an odd length
			// makes data[i+1] go out of bounds.
			for (int i = 0; i < data.length; i = i + 2) {
				long oldId=data[i];
				long newId=data[i+1];
				if (oldId>=9000000000000000000L){//本地id 同步更新关系
					list.add(new SqlStatement("update SY_CusContact set rs_id="+newId+" where rs_id="+oldId
							+" and type0="+DictCodes.CusVisit.getCode(),true));
					list.add(new SqlStatement("update CRM_Customer_AT set rs_id="+newId+" where rs_id="+oldId
							+" and rs_tbl='CusVisit'",true));//CusVisit
				}
				// Flushes once more than 50 statements are queued; e.g. 26 remapped pairs add 52
				// statements and trigger a flush after the 26th.
				if (list.size() > 50) {
					helper.executeBatch(list);
					list.clear();
				}
			}
			// Runs whatever remains after the loop, which may be an empty list.
			helper.executeBatch(list);
		}
	}

	@Override
	public final void insertRecords(JsonEntity[] arr, DbHelper helper) {
		if (arr != null && arr.length > 0){
			ArrayList list = new ArrayList();
			for (int i=0;i<arr.length;i++){
				OrderRecord record = (OrderRecord) arr[i];
				ServiceRecord sr = new ServiceRecord();
				sr.customerId=record.customerId;
				// The "" + prefix turns a null lookup result into the text "null" rather than
				// leaving the field null.
				sr.customerName = ""+helper.queryString("select  name0 from CRM_Customer where id0="+record.customerId);
				sr.message = record.description;
				sr.dateTime = record.createTime;
				sr.resultId = record.orderId;
				sr.title = "";
				sr.type = DictCodes.CusVisit.getCode();
				// Deleting any existing contact row for this visit first makes a repeated delivery
				// of the same record replace that row instead of adding a second one.
				list.add(new SqlStatement("delete from SY_CusContact where type0="+sr.type+" and rs_id="+sr.resultId,true));
				CusContactDao.insertToBatch(helper, sr, list);
				if (list.size()>50){
					helper.executeBatch(list);
					list.clear();
				}
			}
			helper.executeBatch(list);
		}
	}
}
