/*
 * Acts on the result of an account check. If the check passed and its returned code, read as a
 * date, lies in the future, it looks up the number among stored customers and has owner.owner log
 * and connect the call. If the date has passed, it marks the call state as failed but not done and
 * shows a dialog with recharge and cancel buttons. If the check failed, it shows the result title
 * and marks the state as failed and done.
 */
package net.velmeto.Workphone;

import android.app.AlertDialog;
import android.database.Cursor;

import java.util.Date;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.net.RecordItem;
import cn.com.dalveria.util.AppUtils;

final class BalanceCheckTask implements Runnable {
	final BalanceQueryTask owner;
	private final RecordItem result;
	private final String phone;
	private final String account;
	private final String name;
	private final CallState state;

	BalanceCheckTask(BalanceQueryTask owner, RecordItem result, String phone, String account, String name, CallState state) {
		this.owner = owner;
		this.result = result;
		this.phone = phone;
		this.account = account;
		this.name = name;
		this.state = state;
	}

	@Override
	public final void run() {
		if (result.checked) {
			String text = result.code;
			// The code is stored under workphone/date before parsing, so it is saved even when the
			// date later turns out to be past.
			AppUtils.saveStoredValue("workphone", "date", text, owner.owner.context);
			// Slashes become dashes and a midnight time is added, so a value shaped like
			// yyyy/MM/dd is parsed as yyyy-MM-dd 00:00:00, the start of that day.
			Date d = DateUtil.parseDate(new StringBuilder(String.valueOf(text.replace("/", "-"))).append(" 00:00:00").toString());
			// The call goes ahead only if that midnight is strictly after now, so a date equal to
			// today already counts as passed.
			if (d.after(new Date())) {
				DbHelper dbHelper = new DbHelper(owner.owner.context);
				dbHelper.open();
				// The phone number is bound to both placeholders, so a match in either tel0 or
				// tel1 counts.
				SqlStatement stmt = new SqlStatement("select [name0] from CRM_Customer where tel0=? or tel1=?", true);
				stmt.addArg(phone);
				stmt.addArg(phone);
				Cursor cursor = dbHelper.query(stmt);
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					cursor.getString(0);
				}
				cursor.close();
				dbHelper.close();
				owner.owner.logCallAndConnect(this.account, name, phone, state);
			} else {
				state.message = "账户费用不足，请你充值";
				state.connected = false;
				// Unlike the failed-check branch, done stays false here while the dialog waits for
				// a choice.
				state.done = false;
				((MakingACallAct) owner.owner.context).updateStatus(state);
				new AlertDialog.Builder(owner.owner.context)
				        .setTitle("账户费用不足")
				        .setMessage("充值后可用网络电话")
				        .setPositiveButton("去充值", new RechargeClickListener(this))
				        .setNegativeButton("取消", new CancelClickListener(this)).show();
			}
		} else {
			AppUtils.showToast(result.title, owner.owner.context);
			state.message = result.title;
			state.connected = false;
			state.done = true;
			((MakingACallAct) owner.owner.context).updateStatus(state);
		}
	}
}
