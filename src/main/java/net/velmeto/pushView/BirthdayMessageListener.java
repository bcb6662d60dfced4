/*
 * Opens the customer message tab screen for the birthday entry currently shown.
 */
package net.velmeto.pushView;

import android.content.Intent;
import android.view.View;

import net.velmeto.CloudAst.CusMsgTabActivity;
import net.velmeto.CloudAst.CustomerMainAct;

final class BirthdayMessageListener implements View.OnClickListener
{
	final BirthdayAct activity;

	BirthdayMessageListener(BirthdayAct activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		// The customer id is passed through a static field on CustomerMainAct instead of an intent
		// extra, so it has to be set before startActivity.
		CustomerMainAct.selectedCustomerId = ((BirthdayItem)this.activity.items.get(this.activity.index)).customerId;
		Intent intent = new Intent();
		intent.setClass(activity, CusMsgTabActivity.class);
		activity.startActivity(intent);
	}
}
