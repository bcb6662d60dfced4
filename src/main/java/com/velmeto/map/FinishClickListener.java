/*
 * Closes GetMapPosActivity without setting a result, whichever view is clicked.
 */
package com.velmeto.map;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final GetMapPosActivity activity;
	FinishClickListener(GetMapPosActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
