/*
 * Looks up the shown visit's attachments in the local database and stores the result in
 * LookImageActivity's static images field before opening the viewer with the visit's orderId. A
 * null result shows a toast and opens nothing.
 */
package net.velmeto.pushView;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.util.AppUtils;
import cn.com.dalveria.dao.CustomerAttachDao;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;

import com.velmeto.Views.LookImageActivity;

final class VisitAttachmentListener implements View.OnClickListener{

	final VisitActivity activity;

	VisitAttachmentListener(VisitActivity activity){
		super();
		this.activity = activity;
	}

	public final void onClick(View v){
		DbHelper dbHelper = new DbHelper(activity);
		dbHelper.open();
		// Selects attachments by the visit's orderId.
		SqlStatement sqlStatement = new SqlStatement("rs_id=?",true);
		sqlStatement.addArg(activity.visitRecord.orderId);
		// The viewer reads these images from the static field, so they must be assigned before
		// startActivity.
		LookImageActivity.images = CustomerAttachDao.queryCustomerAttachs(dbHelper, sqlStatement, "ID0");
		// The database is closed before the null check, so both branches run with it already
		// closed.
		dbHelper.close();
		if (LookImageActivity.images == null){
			AppUtils.showToast("该记录没有附件", activity);
		}else {
			Intent intent = new Intent();
			intent.setClass(activity, LookImageActivity.class);
			intent.putExtra("rsid", activity.visitRecord.orderId);
			activity.startActivity(intent);
		}
	}
}
