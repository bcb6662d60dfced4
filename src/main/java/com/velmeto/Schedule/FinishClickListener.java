/*
 * Closes the add-schedule screen without saving when its button is tapped.
 */
package com.velmeto.Schedule;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final AddScheduleAcitvity activity;

	FinishClickListener(AddScheduleAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
