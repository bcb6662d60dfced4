/*
 * Syncs the CRM_Customer table. loadRecords reads up to 200 rows with positive edit_type, and
 * queueUpdate fills in name initials before handing a CustomerRecord to CustomerDao for batched
 * inserts. When a customer's local id is replaced, markSynced rewrites that id across contacts,
 * policies, call logs, SMS, visits and attachments. insertRecords only calls SvrMain.resetState.
 */
package com.velmeto.sync;

import java.util.ArrayList;

import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmmsvr.SvrMain;

final class CustomerHandler implements SyncTable {
	@Override
	public final String getTableName() {
		return "CRM_Customer";
	}
	@Override
	public final String getTableCode() {
		return "Cus";
	}
	@Override
	public final String getFlagColumn() {
		return "edit_type";
	}

	@Override
	public final JsonEntity createRecord() {
		return new CustomerRecord();
	}
	@Override
	public final long getRecordId(JsonEntity val) {
		return ((CustomerRecord) val).recordId;
	}

	@Override
	public final boolean hasPending() {
		return true;
	}

	@Override
	public final JsonEntity[] loadRecords(DbHelper helper) {
		return CustomerDao.query(helper, new SqlStatement(new StringBuilder(" ")
				.append(getFlagColumn()).append(">0  limit 200").toString(), false));
	}

	@Override
	public final void queueUpdate(DbHelper helper, JsonEntity val, ArrayList list) {
		CustomerRecord pr = (CustomerRecord) val;
		// nameInitials is always recomputed from name through SyncRegistry.quoteText, overwriting
		// any incoming value.
		pr.nameInitials=SyncRegistry.quoteText(pr.name);
		CustomerDao.appendInsert(helper, pr, list, true);
	}

	@Override
	public final void markSynced(long[] data, DbHelper helper) {
		if (data != null)
			for (int i = 0; i < data.length; i = i + 2) {
				long oldId=data[i];
				// A fresh list per pair means each remapped customer's six updates run as their
				// own batch.
				ArrayList list = new ArrayList();
				if (oldId>=9000000000000000000L){//本地id 同步更新关系
					long newId=data[i+1];
					//同步更新多层业务关系
					list.add(new SqlStatement("update SY_CusContact set cus_id="+newId+" where cus_id="+oldId,true));//现有联系人
					list.add(new SqlStatement("update CRM_Insurance set cus_id="+newId+" where cus_id="+oldId,true));//现有保单
					list.add(new SqlStatement("update SY_CallTelLog set tgID="+newId+" where tgID="+oldId,true));//通话记录
					list.add(new SqlStatement("update SY_SySMS set cus_id="+newId+" where cus_id="+oldId,true));//短信息息
					list.add(new SqlStatement("update CRM_CusVisit set cus_id="+newId+" where cus_id="+oldId,true));//客户跟进
					list.add(new SqlStatement("update CRM_Customer_AT set pid="+newId+" where pid="+oldId,true));//客户附件
					if (list.size() > 50) {
						helper.executeBatch(list);
						list.clear();
					}
				}
				// Runs for every pair, with an empty list when the id was not remapped.
				helper.executeBatch(list);
			}
	}

	@Override
	public final void insertRecords(JsonEntity[] arr, DbHelper helper) {
		SvrMain.resetState();
	}

}
