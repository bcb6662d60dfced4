/*
 * On a click, starts SetingActivity from the main calendar screen through an explicit intent with
 * no extras; the calendar screen stays underneath.
 */
package net.velmeto.Calendar;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
	final MainCalendarAct activity;

	SettingsClickListener(MainCalendarAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.activity, SetingActivity.class);
		this.activity.startActivity(intent);
	}
}
