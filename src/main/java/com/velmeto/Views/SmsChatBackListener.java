/*
 * Back-button handler that finishes the SMSChatActivity it was created with.
 */
package com.velmeto.Views;

import android.view.View;

final class SmsChatBackListener implements View.OnClickListener {
	final SMSChatActivity activity;

	SmsChatBackListener(final SMSChatActivity smschatactivity) {
		this.activity = smschatactivity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.finish();
	}
}
