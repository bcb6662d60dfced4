/*
 * Carries a payment outcome to MoreNavigation: each message's obj is taken as the status string
 * and rendered by showPayResult; what is not consulted.
 */
package net.velmeto.CloudMore;

import android.os.Handler;
import android.os.Message;

final class PayResultHandler extends Handler {
	final MoreNavigation activity;

	PayResultHandler(MoreNavigation activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.showPayResult((String) msg.obj);
		switch (msg.what) {
		default:
			break;
		}
	}
}
