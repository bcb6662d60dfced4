/*
 * On a click, closes the day list screen by finishing its activity and returns to the screen
 * beneath it.
 */
package net.velmeto.Calendar;

import android.view.View;

final class DayListCloseListener implements View.OnClickListener {
	final ShowDayListAct activity;

	DayListCloseListener(ShowDayListAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
