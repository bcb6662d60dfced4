/*
 * Opens AddVisitRecord for the customer selected in CustomerMainAct, passing selectedCustomerId as
 * a decimal string in the extra "id0".
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import net.velmeto.CloudAst.CustomerMainAct;

final class LookVisitAddClickListener implements android.view.View.OnClickListener {
	final LookVisitRecord activity;

	LookVisitAddClickListener(final LookVisitRecord looksaleactivity) {
		this.activity = looksaleactivity;
	}

	@Override
	public final void onClick(final View view) {
		Intent intent = new Intent();
		intent.putExtra("id0", (new StringBuilder(String
				.valueOf(CustomerMainAct.selectedCustomerId))).toString());
		intent.setClass(this.activity, AddVisitRecord.class);
		this.activity.startActivity(intent);
	}
}
