/*
 * Forwards a tap on a week-view day cell to the hosting schedule activity, passing the cell's Date
 * tag with mode 2.
 */
package com.velmeto.Views;

import android.view.View;

import com.velmeto.Schedule.ScheduleMainAcitvity;

import java.util.Date;

final class CalendarWeekClickListener implements View.OnClickListener {
    final CalendarWeekAdapter week;
    
	CalendarWeekClickListener(CalendarWeekAdapter week) {
		this.week = week;
	}
	
	@Override
	public final void onClick(final View v) {
		Date date = (Date) v.getTag();
		((ScheduleMainAcitvity) week.context).restoreDate(date, 2);
	}
}
