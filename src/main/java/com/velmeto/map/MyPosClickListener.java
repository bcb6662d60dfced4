/*
 * Forwards clicks on the position button to MarkerActivity.onMyPosClick, which either confirms a
 * pick or opens the menu.
 */
package com.velmeto.map;

import android.view.View;

final class MyPosClickListener implements View.OnClickListener {
	final MarkerActivity activity;
	MyPosClickListener(MarkerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.onMyPosClick();
	}
}
