/*
 * Deletes one sent SMS when its row's delete button is clicked. It removes the message row from
 * SY_SySMS and the SY_CusContact rows linked by rs_id, writes an "SMS" delete mark for sync, and
 * enables delete-mark upload. It then drops the entry from the in-memory list and refreshes the
 * adapter, so the database and the list change together.
 */
package com.velmeto.sms;

import android.view.View;
import android.widget.ImageButton;

import java.util.Date;

import cn.com.dalveria.model.DataSyncRecord;
import cn.com.dalveria.model.DelMarkDao;
import cn.com.dalveria.model.SendRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import com.velmeto.sync.SyncUploadTask;

final class LookSmsDeleteListener implements View.OnClickListener {
	final LookSmsAdapter adapter;
	private final ImageButton deleteButton;

	LookSmsDeleteListener(LookSmsAdapter smsAdapter,
			ImageButton button) {
		this.adapter = smsAdapter;
		this.deleteButton = button;
	}

	@Override
	public final void onClick(View view) {
		// Position comes from the button tag set in LookSmsAdapter.getView. Each rebind after
		// notifyDataSetChanged writes a new tag, so tags follow the shifted indexes.
		int position = Integer.parseInt(this.deleteButton.getTag().toString());
		SendRecord record = (SendRecord) this.adapter.activity.smsList
				.get(position);
		DbHelper dbHelper = new DbHelper(this.adapter.activity);
		dbHelper.open();
		SqlStatement deleteSmsStatement = new SqlStatement(
				"delete from SY_SySMS where ID0=?", true);
		deleteSmsStatement.addArg(record.recordId);
		dbHelper.execute(deleteSmsStatement);
		// Linked contact rows are keyed by the same recordId through rs_id, so both deletes use
		// one argument.
		SqlStatement deleteContactStatement = new SqlStatement(
				"delete from SY_CusContact where rs_id=?", true);
		deleteContactStatement.addArg(record.recordId);
		dbHelper.execute(deleteContactStatement);
		// Records the deleted id, the current time and type "SMS" so that the sync upload can pass
		// the deletion on.
		DataSyncRecord syncRecord = new DataSyncRecord();
		syncRecord.dataId = record.recordId;
		syncRecord.time = new Date();
		syncRecord.dataType = "SMS";
		DelMarkDao.insert(dbHelper, syncRecord);
		SyncUploadTask.enableDelMark();
		dbHelper.close();
		// The in-memory entry is removed after the database changes and the close, and the adapter
		// is refreshed so that the row disappears and positions renumber.
		this.adapter.activity.smsList.remove(position);
		this.adapter.activity.smsAdapter.notifyDataSetChanged();
	}
}
