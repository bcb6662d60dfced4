/*
 * Starts the calling screen for the customer shown by the owning details activity, passing that
 * customer's telephone number as the "callTel" extra.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;

import net.velmeto.Workphone.MakingACallAct;

final class CallCustomerClickListener implements View.OnClickListener {

	final CustomerDetilsAct owner;

	CallCustomerClickListener(CustomerDetilsAct owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("callTel", owner.customer.telephone);
		intent.setClass(owner, MakingACallAct.class);
		owner.startActivity(intent);
	}

}
