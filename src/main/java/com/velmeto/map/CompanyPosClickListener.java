/*
 * Starts picking the company position on the map by calling MarkerActivity.startPickingPos with
 * false, meaning not home.
 */
package com.velmeto.map;

import android.view.View;

final class CompanyPosClickListener implements View.OnClickListener {
	final MarkerActivity activity;
	CompanyPosClickListener(MarkerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.startPickingPos(false);
	}
}
