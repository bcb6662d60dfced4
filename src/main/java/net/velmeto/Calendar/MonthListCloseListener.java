/*
 * Finishes the month list activity on a click, closing the screen and returning to the one beneath
 * it.
 */
package net.velmeto.Calendar;

import android.view.View;

final class MonthListCloseListener implements android.view.View.OnClickListener {
	final ShowMonthListAct activity;

	MonthListCloseListener(ShowMonthListAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
