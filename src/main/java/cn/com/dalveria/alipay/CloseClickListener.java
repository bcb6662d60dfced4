/*
 * Click handler that finishes ActPayByAli, closing the payment screen.
 */
package cn.com.dalveria.alipay;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final ActPayByAli activity;

	CloseClickListener(ActPayByAli activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
