/*
 * Runs when the delete dialog is confirmed. It deletes the current record's detail row and its
 * contact row from the local database, moves the record from beans to deletedBeans and re-enables
 * the matching upload in SyncUploadTask. It then refreshes the pager, or closes the activity when
 * no records are left.
 */
package com.velmeto.detail;

import android.content.DialogInterface;
import android.view.View;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.ServiceRecord;

import com.velmeto.sync.SyncUploadTask;

final class DeleteClickListener implements DialogInterface.OnClickListener {
	final ActDetailShow owner;

	DeleteClickListener(ActDetailShow actDetailShow) {
		owner = actDetailShow;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ServiceRecord bean = owner.beans.get(owner.position);
		int type = bean.type;
		Long resultId = bean.resultId;
		DbHelper helper = new DbHelper(owner);
		helper.open();
		// The detail table depends on type, keyed by resultId. A type other than 7, 6 or 2 deletes
		// no detail row but still deletes the contact row below.
		if (type == 7) {
			String sql = "delete from SY_CallTelLog  where ID0= ?";
			SqlStatement w = new SqlStatement(sql, true);
			w.addArg(resultId.longValue());
			helper.execute(w);
		} else if (type == 6) {
			String sql2 = "delete from CRM_CusVisit  where ID0= ?";
			SqlStatement w = new SqlStatement(sql2, true);
			w.addArg(resultId.longValue());
			helper.execute(w);
		} else if (type == 2) {
			String sql2 = "delete from SY_SySMS  where ID0= ?";
			SqlStatement w = new SqlStatement(sql2, true);
			w.addArg(resultId.longValue());
			helper.execute(w);
		}
		// The contact row is keyed by recordId, not resultId.
		String sql2 = "delete from SY_CusContact  where ID0= ?";
		SqlStatement w = new SqlStatement(sql2, true);
		w.addArg(bean.recordId);
		helper.execute(w);
		helper.close();
		owner.deletedBeans.add(bean);
		owner.beans.remove(bean);
		// The deleted page's view is kept in pendingView so destroyItem can still take it out of
		// the container. Removing it from views keeps views aligned index for index with beans.
		owner.adapter.pendingView = owner.adapter.views
				.get(owner.position);
		owner.adapter.views.remove(owner.position);

		// Each deleted type re-enables only its own upload list.
		switch (type) {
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
		if (owner.beans.size() == 0) {
			owner.finish();
		} else {
			// 刷新页面
			owner.adapter.notifyDataSetChanged();
			owner.indexText.setText((owner.position + 1) + "/"
					+ owner.beans.size());
			// position is unchanged, so the labels now describe the record that moved into that
			// index. For example, deleting page 2 of 4 shows "2/3".
			ServiceRecord bean_ = owner.beans.get(owner.position);
			int t = bean_.type;
			switch (t) {
			case 6:
				owner.typeText.setText("拜访");
				break;
			case 7:
				owner.typeText.setText("电话");
				break;
			case 2:
				owner.typeText.setText("短信");
				break;
			}
		}
	}
}
