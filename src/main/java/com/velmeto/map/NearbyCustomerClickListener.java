/*
 * Redraws locally stored customers by calling MarkerActivity.loadCustomers, which also switches
 * the map to mode 3.
 */
package com.velmeto.map;

import android.view.View;

final class NearbyCustomerClickListener implements View.OnClickListener {
	final MarkerActivity activity;
	NearbyCustomerClickListener(MarkerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.loadCustomers();
	}
}
