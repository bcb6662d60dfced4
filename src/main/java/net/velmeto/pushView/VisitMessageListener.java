/*
 * Opens the customer message tab screen for the visit's customer.
 */
package net.velmeto.pushView;

import android.content.Intent;
import android.view.View;

import net.velmeto.CloudAst.CusMsgTabActivity;
import net.velmeto.CloudAst.CustomerMainAct;

final class VisitMessageListener implements View.OnClickListener{

	final VisitActivity activity;

	VisitMessageListener(VisitActivity activity){
		super();
		this.activity = activity;
	}

	public final void onClick(View v){
		// The customer id is shared through CustomerMainAct's static field, which is set before
		// startActivity.
		CustomerMainAct.selectedCustomerId = activity.visitRecord.customerId;
		Intent intent = new Intent();
		intent.setClass(activity, CusMsgTabActivity.class);
		activity.startActivity(intent);
	}
}
