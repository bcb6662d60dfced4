/*
 * Sends the text typed in the chat input to the activity's phone number, along with the customer's
 * name and id. Empty input is ignored, and the field is cleared before sendSms is called.
 */
package com.velmeto.Views;

import android.view.View;

final class SmsSendClickListener implements android.view.View.OnClickListener {
	final SMSChatActivity activity;

	SmsSendClickListener(final SMSChatActivity smschatactivity) {
		this.activity = smschatactivity;
	}

	@Override
	public final void onClick(final View view) {
		String text = this.activity.inputEdit.getText().toString();
		if (text.length() == 0) {
			return;
		} else {
			this.activity.inputEdit.setText("");
			this.activity.sendSms(this.activity.phoneNumber, text,
					this.activity.customerName, this.activity.customerId);
			return;
		}
	}
}
