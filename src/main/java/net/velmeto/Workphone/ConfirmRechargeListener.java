/*
 * When the user confirms, it fetches a session token and, on success, submits the card payment
 * through the recharge screen. A failed fetch only toasts the returned message.
 */
package net.velmeto.Workphone;

import android.content.DialogInterface;
import android.widget.Button;

import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

final class ConfirmRechargeListener implements DialogInterface.OnClickListener {
	final BindingResultTask task;
	private final String cardNo;
	private final String password;
	private final Button button;
	private final int payType;

	ConfirmRechargeListener(BindingResultTask task1, String cardNo2,
			String password2, Button button2, int payType2) {
		task = task1;
		cardNo = cardNo2;
		password = password2;
		button = button2;
		payType = payType2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// logined
		// 获取令牌
		TokenResult tokenResult = TokenProvider.fetchToken(task.task.activity);
		if (tokenResult.success) {
			String token = tokenResult.sessionToken;
			task.task.activity.submitPayment(token, cardNo, password, payType);
		} else {
			AppUtils.showToast(tokenResult.message, task.task.activity);
		}
	}
}
