/*
 * Checks the binding form and starts the binding request on a worker thread.
 */
package cn.com.dalveria.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.dalveria.util.AppUtils;

final class RegisterClickListener implements View.OnClickListener {
final BindingVelmetoAct activity;

	RegisterClickListener(BindingVelmetoAct activity, EditText userBox, EditText codeBox, Button button,
			String uid) {
		this.activity=activity;
		this.phoneBox = userBox;
		this.codeBox = codeBox;
		this.button = button;
		this.uid = uid;

	}

	private final String uid;
	private final Button button;
	private final EditText codeBox;
	private final EditText phoneBox;

	public final void onClick(View v) {
		String phone = this.phoneBox.getText().toString();
		String code = this.codeBox.getText().toString();
		// The code is checked before the phone. The phone must have exactly 11 characters, so
		// "1380000000", with 10, is rejected.
		if (code.length() <= 0) {
			AppUtils.showToast("请输入获取的短信验证码", activity);
		} else if (phone.length() != 11) {
			AppUtils.showToast("请输入账号手机号码", activity);
		} else {
			// Stays disabled until BindingSuccessRunnable closes the screen or a failure Runnable
			// re-enables it.
			this.button.setEnabled(false);
			new Thread(new RegisterRequestRunnable(this, phone, code, this.uid, this.button)).start();

		}
	}
}
