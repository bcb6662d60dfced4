/*
 * Recharge button of the account dialog. It fetches a token first; on success it opens VoucherAct
 * with cardFlag 1, and on failure it shows the token result's message.
 */
package net.velmeto.Workphone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;
import cn.com.dalveria.util.AppUtils;

final class RechargeClickListener implements DialogInterface.OnClickListener {
	final BalanceCheckTask task;

	RechargeClickListener(BalanceCheckTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The context is reached through the task chain and is the same one the dialog was built
		// on.
		Context activity = task.owner.owner.context;
		TokenResult result = TokenProvider.fetchToken(activity);
		String token = result.sessionToken;
		if (result.success) {
			Intent intent = new Intent();
			intent.putExtra("cardFlag", 1);
			intent.setClass(task.owner.owner.context, VoucherAct.class);
			task.owner.owner.context.startActivity(intent);
		} else {
			AppUtils.showToast(result.message, task.owner.owner.context);
		}
	}
}
