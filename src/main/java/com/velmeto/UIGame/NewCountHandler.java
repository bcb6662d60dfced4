/*
 * Shows the new-result count that NewCountThread posts in arg1. It always stores the count in
 * activity.newCount, but sets tvNewCount to "+n" only when n is positive, so a 0 leaves the old
 * text.
 */
package com.velmeto.UIGame;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import net.dalveria.bxmm.R;

final class NewCountHandler extends Handler {
	final MainActivity activity;

	NewCountHandler(MainActivity instance) {
		super();
		activity = instance;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.newCount = msg.arg1;
		if (msg.arg1 > 0) {
			((TextView) activity.findViewById(R.id.tvNewCount))
					.setText("+" + msg.arg1);
		}

	}
}
