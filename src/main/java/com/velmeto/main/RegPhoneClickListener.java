/*
 * Checks only that the phone number has 11 characters. It then stores the number, disables the
 * code button, starts a 60-second countdown on a new Timer, and sends the code request.
 */
package com.velmeto.main;

import android.view.View;
import android.widget.Toast;

import java.util.Timer;

// 获取验证码：手机号须为11位，按钮倒计时60秒
final class RegPhoneClickListener implements View.OnClickListener {
	final RegActivity1 activity;

	RegPhoneClickListener(RegActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String phone = activity.phoneBox.getText().toString();
		if (phone.length() != 11) {
			Toast.makeText(activity, "请输入正确手机号码", Toast.LENGTH_LONG).show();
			return;
		}
		activity.phoneNumber = phone;
		activity.countdownSeconds = 60;
		activity.verifyCodeButton.setEnabled(false);
		// The Timer is kept in countdownTimer so that RegCountdownTickRunnable can cancel it when
		// the count reaches zero.
		activity.countdownTimer = new Timer();
		activity.startCountdown();
		activity.sendVerifyCode(phone);
	}
}
