/*
 * Opens AddScheduleAcitvity from the schedule activity when clicked.
 */
package com.velmeto.Schedule;

import android.content.Intent;
import android.view.View;

public final class OpenAddScheduleListener
		implements android.view.View.OnClickListener {
	final ScheduleMainAcitvity activity;
	
	public OpenAddScheduleListener(ScheduleMainAcitvity sleepingtimesettingactivity) {
		super();
		activity = sleepingtimesettingactivity;
	}
	
	public final void onClick(View view) {
		Intent intent = new Intent(activity, AddScheduleAcitvity.class);
		// Request code 1 comes back to the activity's onActivityResult, so the activity can tell
		// the result of this screen apart from others.
		activity.startActivityForResult(intent,1);
		
	}
}
