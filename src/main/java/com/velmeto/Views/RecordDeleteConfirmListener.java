package com.velmeto.Views;

import android.content.DialogInterface;
import android.view.View;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.ServiceRecord;

import com.velmeto.sync.SyncUploadTask;

/**
 * 确定 of the delete dialog: deletes the record tagged on the tapped icon, as the detail screen
 * does (the visit, call or SMS row by resultId, then its SY_CusContact row), and drops it from
 * every tab.
 */
final class RecordDeleteConfirmListener implements DialogInterface.OnClickListener {
	final RecordDeleteClickListener owner;
	final View view;

	RecordDeleteConfirmListener(RecordDeleteClickListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ServiceRecord bean = (ServiceRecord) view.getTag();
		DbHelper helper = new DbHelper(owner.owner.activity);
		helper.open();
		String table = null;
		if (bean.type == 7) {
			table = "SY_CallTelLog";
		} else if (bean.type == 6) {
			table = "CRM_CusVisit";
		} else if (bean.type == 2) {
			table = "SY_SySMS";
		}
		if (table != null) {
			SqlStatement w = new SqlStatement("delete from " + table + " where ID0=?", true);
			w.addArg(bean.resultId);
			helper.execute(w);
		}
		SqlStatement w = new SqlStatement("delete from SY_CusContact where ID0=?", true);
		w.addArg(bean.recordId);
		helper.execute(w);
		helper.close();
		switch (bean.type) {
		case 7:
			SyncUploadTask.enableCallLog();
			break;
		case 6:
			SyncUploadTask.enableCusVisit();
			break;
		case 2:
			SyncUploadTask.enableSmsList();
			break;
		}
		owner.owner.activity.removeBean(bean);
	}
}
