/*
 * Starts picking the home position on the map by calling MarkerActivity.startPickingPos with true.
 */
package com.velmeto.map;

import android.view.View;

final class HomePosClickListener implements View.OnClickListener {
	final MarkerActivity activity;
	HomePosClickListener(MarkerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.startPickingPos(true);
	}
}
