/*
 * Its onClick does nothing, so a view given this listener takes the click without any effect.
 */
package net.velmeto.Calendar;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	final ShowMonthListAct activity;

	NoOpClickListener(ShowMonthListAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
	}
}
