/*
 * Turns a tap on a month-grid cell into a jump to that day, passing the cell's Date tag to the
 * hosting schedule activity with mode 0.
 */
package com.velmeto.Views;

import android.view.View;

import com.velmeto.Schedule.ScheduleMainAcitvity;

import java.util.Date;

final class CalendarDayClickListener implements View.OnClickListener {
    final CalendarMonthAdapter adapter;
    
	CalendarDayClickListener(final CalendarMonthAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(final View v) {
		Object tag = v.getTag();
        // Padding cells outside the month carry a null tag, so taps on them do nothing.
        if (tag != null) {
        	Date date = (Date) tag;
			((ScheduleMainAcitvity) adapter.context).restoreDate(date, 0);
        }
	}
}
