/*
 * Bound to the month list screen, a click starts the add-schedule activity through an explicit
 * intent that carries no extras.
 */
package net.velmeto.Calendar;

import android.content.Intent;
import android.view.View;

import com.velmeto.Schedule.AddScheduleAcitvity;

final class AddScheduleListener implements View.OnClickListener {
	final ShowMonthListAct activity;

	AddScheduleListener(ShowMonthListAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, AddScheduleAcitvity.class);
		this.activity.startActivity(intent);
	}
}
