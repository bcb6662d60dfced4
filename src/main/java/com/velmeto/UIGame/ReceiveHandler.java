/*
 * Main-thread handler for ReceiveActivity: message 1 reloads the result list, and any other code
 * is ignored.
 */
package com.velmeto.UIGame;

import android.os.Handler;
import android.os.Message;

final class ReceiveHandler extends Handler {
	final ReceiveActivity activity;
	
	ReceiveHandler(ReceiveActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if(msg.what==1) {
			this.activity.refresh();
		}
	}	
}
