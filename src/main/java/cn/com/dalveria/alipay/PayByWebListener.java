/*
 * On click, passes pay type "ZHBPay" to ActPayByAli.startPayment, which sends it to the server.
 */
package cn.com.dalveria.alipay;

import android.view.View;

final class PayByWebListener implements View.OnClickListener {

	final ActPayByAli activity;

	PayByWebListener(ActPayByAli activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startPayment("ZHBPay");
	}

}
