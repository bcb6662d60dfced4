/*
 * Handles the SMS button on a call-record row. The button's tag gives the row position, and that
 * record's number is looked up in all three CRM_Customer phone columns. A positive customer id
 * opens SMSChatActivity with the id and the number. When no row matches or the id is not positive,
 * a dialog offers the local SMS app through SmsSendListener instead.
 */
package net.velmeto.CloudAst;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import com.velmeto.Views.SMSChatActivity;

// Looks up the customer by phone number and opens the SMS chat, or offers the local SMS app
final class SmsTemplateClickListener implements View.OnClickListener {

	final CallRecordAdapter adapter;

	SmsTemplateClickListener(CallRecordAdapter callRecordAdapter) {
		this.adapter = callRecordAdapter;
	}

	@Override
	public final void onClick(View v) {
		// The tag is the Integer position set in CallRecordAdapter.getView.
		int index1 = Integer.parseInt(v.getTag().toString());
		CallRecord CallRecord = (CallRecord) this.adapter.activity.records
				.get(index1);
		String phonenumber = CallRecord.tel;
		final DbHelper db = new DbHelper(this.adapter.activity);
		db.open();
		boolean isPersonal = false;
		SqlStatement execStmt = new SqlStatement(
				"select [ID0] from CRM_Customer where tel0=? or tel1=? or tel2=?",
				true);
		execStmt.addArg(phonenumber);
		execStmt.addArg(phonenumber);
		execStmt.addArg(phonenumber);
		Cursor cursor = db.query(execStmt);
		if (cursor.getCount() == 0) {// no customer with this number
			isPersonal = true;
		} else {
			// When several customers share the number, only the first row returned is used.
			cursor.moveToFirst();
			long id = cursor.getLong(0);
			if (id > 0) {
				Intent intent = new Intent();
				intent.putExtra("ID0", id + "");
				intent.putExtra("text", phonenumber);
				intent.setClass(this.adapter.activity, SMSChatActivity.class);
				this.adapter.activity.startActivity(intent);
			} else {
				isPersonal = true;
			}
		}
		// The cursor and database are closed before any dialog is shown.
		cursor.close();
		db.close();
		if (isPersonal) {
			new AlertDialog.Builder(this.adapter.activity)
					.setTitle("\u4fdd\u9669\u5988\u5988\u6ca1\u6709\u8be5\u5ba2\u6237,\u4e0d\u80fd\u4f7f\u7528\u6a21\u677f\u53d1\u9001\u4fe1\u606f")
					.setMessage("\u4f7f\u7528\u672c\u5730\u77ed\u4fe1\u53d1\u9001")
					.setPositiveButton("\u662f", new SmsSendListener(this, phonenumber))
					.setNegativeButton("\u53d6\u6d88", new SmsCancelListener(this)).show();
		}
	}
}
