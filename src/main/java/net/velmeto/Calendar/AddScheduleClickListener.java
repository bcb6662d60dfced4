/*
 * Click handler for the main calendar screen. It opens the add-schedule activity through an
 * explicit intent with no extras, so the new screen starts with no data.
 */
package net.velmeto.Calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.velmeto.Schedule.AddScheduleAcitvity;

final class AddScheduleClickListener implements View.OnClickListener {
	final MainCalendarAct activity;

	AddScheduleClickListener(MainCalendarAct act) {
		this.activity = act;
	}

	@Override
	@SuppressLint("CutPasteId")
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, AddScheduleAcitvity.class);
		// The calendar screen stays underneath, so finishing the add screen returns here.
		this.activity.startActivity(intent);
	}
}
