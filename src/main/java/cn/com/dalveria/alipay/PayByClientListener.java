/*
 * On click, passes pay type "ZHBPayClient" to ActPayByAli.startPayment, which sends it to the
 * server.
 */
package cn.com.dalveria.alipay;

import android.view.View;

final class PayByClientListener implements View.OnClickListener {

	final ActPayByAli activity;

	PayByClientListener(ActPayByAli activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startPayment("ZHBPayClient");
	}
}
