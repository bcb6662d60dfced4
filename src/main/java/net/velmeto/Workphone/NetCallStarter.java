/*
 * Starts a network call from the constructor alone. An account id shorter than four characters
 * triggers a login lookup, an unexpired stored expiry goes straight to logging and connecting, and
 * otherwise a balance query runs. Worker threads report back through handler, which Handler()
 * binds to the constructing thread's looper, so the object must be built on a looper thread such
 * as the UI thread.
 */
package net.velmeto.Workphone;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.provider.CallLog;
import android.util.Log;

import java.util.Date;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.util.AppUtils;
import cn.com.dalveria.net.StringHolder;

import net.dalveria.bxmmsvr.LoginHelper;
import net.dalveria.bxmmsvr.SettingItem;

public final class NetCallStarter {
	Context context;
	Handler handler;

	public NetCallStarter(String callTel, CallState state, Context context) {
		handler = new Handler();
		this.context = context;
		LoginHelper helper = new LoginHelper(this.context);
		SettingItem ui = helper.loadLoginInfo();
		String mainTel = ui.note;
		String uid = ui.unit;
		if (uid.length() < 4) {
			new Thread(new AccountQueryTask(this, state, callTel)).start();
		} else {
			String crashTime = AppUtils.getStoredValue("workphone", "date",
					context);
			// Slashes become dashes and midnight is appended before parsing; an expiry later than
			// now skips the balance query.
			if (crashTime.length() >= 4
					&& DateUtil.parseDate(crashTime.replace("/", "-")
							+ " 00:00:00").after(new Date())) {
				logCallAndConnect(uid, mainTel, callTel, state);
			} else {
				queryBalance(mainTel, uid, callTel, state);
			}
		}
	}

	public final void queryBalance(String mainTel, String uid,
			String phoneNumber, CallState state) {
		StringHolder account = new StringHolder("");
		new Thread(new BalanceQueryTask(this, account, mainTel, phoneNumber,
				uid, state)).start();
	}

	public final void logCallAndConnect(String uid, String mainTel,
			String phoneNumber, CallState state) {
		try {
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("number", phoneNumber);
			contentvalues.put("type", CallLog.Calls.OUTGOING_TYPE);
			contentvalues.put("date", System.currentTimeMillis());
			// The call-log row is written as an outgoing call lasting one second. A failure is
			// only logged, and the call request starts regardless.
			contentvalues.put("duration", 1);
			context.getContentResolver().insert(CallLog.Calls.CONTENT_URI,
					contentvalues);
		} catch (Exception e) {
			Log.v("1", "3");
		}

		new Thread(new CallRequestTask(this, phoneNumber, uid, mainTel, state))
				.start();
	}

}
