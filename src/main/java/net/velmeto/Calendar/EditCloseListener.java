/*
 * Closes the schedule edit screen on a click without saving, since it only finishes the activity.
 */
package net.velmeto.Calendar;

import android.view.View;

final class EditCloseListener implements View.OnClickListener {
	final EditScheduleAct activity;

	EditCloseListener(EditScheduleAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
