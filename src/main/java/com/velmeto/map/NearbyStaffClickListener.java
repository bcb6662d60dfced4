/*
 * Starts FetchNearbyTask through MarkerActivity.fetchNearbyStaff, which shows a progress dialog
 * while nearby people are requested.
 */
package com.velmeto.map;

import android.view.View;

final class NearbyStaffClickListener implements View.OnClickListener {
	final MarkerActivity activity;
	NearbyStaffClickListener(MarkerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.fetchNearbyStaff();
	}
}
