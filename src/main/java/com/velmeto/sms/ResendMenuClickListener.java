/*
 * Opens a resend dialog with two choices, unsent-and-expired or send failed. The picked index, 0
 * or 1, goes to SmsResendClickListener.
 */
package com.velmeto.sms;

import android.app.AlertDialog;
import android.view.View;

final class ResendMenuClickListener implements View.OnClickListener {
	final LookSmsSend owner;

	ResendMenuClickListener(LookSmsSend con) {
		owner = con;
	}

	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(owner)
				.setTitle("重发信息")
				.setItems(new String[] { "重发未发送已过期", "重发发送失败" },new SmsResendClickListener(this))
				.setNegativeButton("取消", null).show();
	}
}
