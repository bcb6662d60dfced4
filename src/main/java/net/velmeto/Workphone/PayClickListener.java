/*
 * Checks the recharge form on tap. An empty card number or password shows a toast and stops;
 * otherwise both values and the submit button go to queryBindingAndPay.
 */
package net.velmeto.Workphone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.dalveria.util.AppUtils;

final class PayClickListener implements View.OnClickListener {
	final VoucherAct activity;
	
	private final EditText accountInput;
	private final EditText passwordInput;
	private final Button submitButton;

	PayClickListener(VoucherAct act, EditText accountEditText,
			EditText passwordEditText, Button pay) {
		activity = act;
		accountInput = accountEditText;
		passwordInput = passwordEditText;
		submitButton = pay;
	}

	@Override
	public final void onClick(View v) {
		// 卡号密码
		String cardNo = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		// The card number is checked first, so with both fields empty only the card-number prompt
		// appears.
		if (cardNo.length() == 0) {
			AppUtils.showToast("请输入卡号", this.activity);
		} else if (password.length() == 0) {
			AppUtils.showToast("请输入密码", this.activity);
		} else {
			activity.queryBindingAndPay(cardNo, password, submitButton);
		}
	}
}
