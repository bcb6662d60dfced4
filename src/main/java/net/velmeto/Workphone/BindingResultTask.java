/*
 * Runs on the recharge screen's UI thread after the login lookup. It asks the user to confirm the
 * bound phone before the card recharge goes ahead.
 */
package net.velmeto.Workphone;

import android.app.AlertDialog;
import android.widget.Button;

import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmmsvr.LoginResult;

final class BindingResultTask implements Runnable {
	final BindingQueryTask task;
	private final LoginResult info;

	private final String cardNo;

	private final String password;

	private final Button button;

	private final int payType;

	BindingResultTask(BindingQueryTask task1, LoginResult loginResult,
			String cardNo, String password, Button button2, int payType) {
		task = task1;
		info = loginResult;
		this.cardNo = cardNo;
		this.password = password;
		button = button2;
		this.payType = payType;
	}

	@Override
	public final void run() {
		// Dismissed first so the loading dialog from queryBindingAndPay closes on every branch,
		// failure included.
		task.activity.loadingDialog.dismiss();
		if (info != null && info.success) {
			String binding = info.boundPhone;
			// A bound phone shorter than four characters, empty included, counts as unbound, and
			// the screen closes instead.
			if (binding.length() < 4) {
				AppUtils.showToast("还未绑定手机，请点击绑定账号", task.activity);
				task.activity.finish();
				return;
			}
			// 充值确认
			new AlertDialog.Builder(task.activity)
					.setTitle("绑定的号码是" + binding)
					.setMessage("若不是该手机号请联系客服")
					.setPositiveButton("继续充值",
							new ConfirmRechargeListener(this, cardNo,
									password, button, payType))
					.setNegativeButton("取消", new CancelRechargeListener(this))
					.show();
		} else {
			// A failed or missing login only shows a toast; the recharge screen stays open for
			// another try.
			AppUtils.showToast("读取信息失败，请检测网络。", task.activity);
		}
	}
}
