/*
 * Runs on the owner's handler thread after the login lookup and decides how a network call goes
 * on. A failed or missing login ends the attempt, an unverified account offers binding, and an
 * account string shorter than four characters offers recharge. Otherwise the bound phone and
 * account are stored and the balance query starts.
 */
package net.velmeto.Workphone;

import android.app.AlertDialog;

import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmmsvr.LoginResult;

final class AccountResultTask implements Runnable {
	final AccountQueryTask task;

	private final LoginResult info;

	private final CallState state;

	private final String phone;

	AccountResultTask(AccountQueryTask task1, LoginResult loginResult,
			CallState state2, String phone2) {
		task = task1;
		info = loginResult;
		state = state2;
		phone = phone2;
	}

	@Override
	public final void run() {
		// logined
		if (info != null && info.success) {
			String uid = info.account;
			String tel = info.boundPhone;
			int accountStatus = info.verifyType;

			// 是否未绑定
			if (accountStatus != 1) {
				state.message = "账号未绑定！";
				state.done = false;
				state.connected = false;
				// The cast assumes the NetCallStarter was built with a MakingACallAct as its
				// context; any other context throws ClassCastException here.
				MakingACallAct activity = (MakingACallAct) task.owner.context;
				activity.updateStatus(state);
				// 转去绑定
				new AlertDialog.Builder(task.owner.context)
						.setTitle("账号未绑定")
						.setMessage(" 绑定后才可进行网络拨打")
						.setPositiveButton("去绑定",
								new BindAccountListener(this, info))
						.setNegativeButton("取消", new DismissBindListener(this))
						.show();
			} else if (uid.length() < 4) {
				state.message = "账户费用不足";
				state.done = false;
				state.connected = false;
				MakingACallAct makingACallAct = (MakingACallAct) task.owner.context;
				makingACallAct.updateStatus(state);
				// 转去充值
				new AlertDialog.Builder(task.owner.context)
						.setTitle("账户费用不足")
						.setMessage("充值后可用网络电话")
						.setPositiveButton("去充值", new RechargeListener(this))
						.setNegativeButton("取消",
								new DismissRechargeListener(this)).show();

			} else {
				AppUtils.saveStoredValue("binding", "myTel", tel,
						task.owner.context);
				AppUtils.saveStoredValue("workPhone", "account", uid,
						task.owner.context);
				task.owner.queryBalance(uid, tel, phone, state);
			}
		} else {
			// done is true here but false in the other stopping branches; with connected false,
			// updateStatus only shows the message and re-enables the buttons.
			AppUtils.showToast("需要打开网络才能进行拨打！", task.owner.context);
			state.message = "需要打开网络才能进行拨打！";
			state.done = true;
			state.connected = false;
			MakingACallAct act = (MakingACallAct) task.owner.context;
			act.updateStatus(state);
		}
	}
}
