/*
 * Opens the SMS chat screen for the displayed customer, passing the record id as text under "ID0"
 * and the customer's telephone number under "text".
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;

import com.velmeto.Views.SMSChatActivity;

final class SmsCustomerClickListener implements View.OnClickListener {

	final CustomerDetilsAct owner;

	SmsCustomerClickListener(CustomerDetilsAct owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Intent sm = new Intent();
		sm.putExtra("ID0", new StringBuilder(String.valueOf(owner.customer.recordId)).toString());
		sm.putExtra("text", owner.customer.telephone);
		sm.setClass(owner, SMSChatActivity.class);
		owner.startActivity(sm);
	}

}
