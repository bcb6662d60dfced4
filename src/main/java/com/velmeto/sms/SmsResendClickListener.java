/*
 * Reschedules messages after a choice in the resend dialog. Choice 0 picks unsent rows (bSend 0)
 * whose sendTime is before now. Any other choice picks rows with bSend 10. Each picked row gets a
 * new send time, bSend 0 and edit_type 2. Afterwards sync upload is flagged, the monitor is
 * refreshed, and the owner's SMS list is reloaded and redrawn.
 */
package com.velmeto.sms;

import android.content.DialogInterface;
import android.database.Cursor;

import java.util.Calendar;
import java.util.Date;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.browser.DateUtil;
import com.velmeto.sync.SyncUploadTask;
import net.dalveria.bxmmsvr.SvrMain;

final class SmsResendClickListener implements DialogInterface.OnClickListener {
	final ResendMenuClickListener owner;

	SmsResendClickListener(ResendMenuClickListener menuListener) {
		this.owner = menuListener;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Choice 0 builds the cutoff into the SQL as formatted text, so the comparison depends on
		// the DateUtil.formatDate string layout.
		if (which == 0) {
			String nowText = DateUtil.formatDate(calendar.getTime());
			DbHelper dbHelper = new DbHelper(this.owner.owner);
			dbHelper.open();
			SqlStatement selectStatement = new SqlStatement("select [ID0] from SY_SySMS where sendTime <'" + nowText + "' and bSend=" + 0, true);
			Cursor cursor = dbHelper.query(selectStatement);
			while (cursor.moveToNext()) {
				SqlStatement updateStatement = new SqlStatement("update SY_SySMS set sendTime=?,bSend=?,edit_type=? where ID0=?", true);
				// The time is captured before the calendar advances, so three rows get now,
				// now+20s and now+40s.
				updateStatement.addDate(calendar.getTime());
				updateStatement.addArg(0);
				updateStatement.addArg(2);
				updateStatement.addArg(cursor.getLong(0));
				// space the rescheduled messages 20 seconds apart
				calendar.add(Calendar.SECOND, 20);
				dbHelper.execute(updateStatement);
			}
			cursor.close();
			dbHelper.close();
			// After the rows are updated, the list is reloaded from the database and the adapter
			// is told to redraw.
			SyncUploadTask.enableSmsList();
			SvrMain.refreshMonitor();
			this.owner.owner.loadSms();
			this.owner.owner.smsAdapter.notifyDataSetChanged();
		} else {
			DbHelper dbHelper = new DbHelper(this.owner.owner);
			dbHelper.open();
			SqlStatement selectStatement = new SqlStatement("select [ID0] from SY_SySMS where bSend=?", true);
			// Only rows whose bSend equals 10 are picked here, whatever their send time.
			selectStatement.addArg(10);
			Cursor cursor = dbHelper.query(selectStatement);
			while (cursor.moveToNext()) {
				SqlStatement updateStatement = new SqlStatement("update SY_SySMS set sendTime=?,bSend=?,edit_type=? where ID0=?", true);
				updateStatement.addDate(calendar.getTime());
				updateStatement.addArg(0);
				updateStatement.addArg(2);
				updateStatement.addArg(cursor.getLong(0));
				// space the rescheduled messages 20 seconds apart
				calendar.add(Calendar.SECOND, 20);
				dbHelper.execute(updateStatement);
			}
			cursor.close();
			dbHelper.close();
			SvrMain.refreshMonitor();
			SyncUploadTask.enableSmsList();
			this.owner.owner.loadSms();
			this.owner.owner.smsAdapter.notifyDataSetChanged();
		}
	}
}
