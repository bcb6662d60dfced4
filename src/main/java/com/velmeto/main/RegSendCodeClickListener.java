/*
 * Hands its button, fixed at construction, to RegActivity1.submitRegistration; the listener itself
 * does no checking.
 */
package com.velmeto.main;

import android.view.View;
import android.widget.Button;

// 注册按钮：检查并提交注册
final class RegSendCodeClickListener implements View.OnClickListener {
	final RegActivity1 activity;
	private final Button button;

	RegSendCodeClickListener(RegActivity1 activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		activity.submitRegistration(button);
	}
}
