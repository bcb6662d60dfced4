/*
 * Opens the customer message tab screen for the insurance entry currently shown.
 */
package net.velmeto.pushView;

import android.content.Intent;
import android.view.View;

import net.velmeto.CloudAst.CusMsgTabActivity;
import net.velmeto.CloudAst.CustomerMainAct;

final class InsureMessageListener implements View.OnClickListener{

	final InsureAct activity;
	InsureMessageListener(InsureAct activity){
		this.activity = activity;
	}

	public final void onClick(View v){
		// The customer id travels through CustomerMainAct's static field, so it is set before
		// startActivity.
		CustomerMainAct.selectedCustomerId = ((InsureItem)activity.items.get(activity.index)).customerId;
		Intent intent = new Intent();
		intent.setClass(activity, CusMsgTabActivity.class);
		activity.startActivity(intent);
	}
}
