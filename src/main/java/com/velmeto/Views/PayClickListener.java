package com.velmeto.Views;

import android.app.Activity;
import android.view.View;

import cn.com.dalveria.act_base.PayLauncher;

/**
 * Pay button of the visit screens, shown only while the CRM licence is missing: opens payment.
 */
final class PayClickListener implements View.OnClickListener {
	final Activity activity;

	PayClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PayLauncher.openPayment(activity);
	}
}
