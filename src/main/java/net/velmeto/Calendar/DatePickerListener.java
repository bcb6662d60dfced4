/*
 * Applies a date chosen in the picker dialog to the owning calendar screen, moving its calendar
 * view to that day and retitling the screen with the year and month.
 */
package net.velmeto.Calendar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import cn.com.dalveria.browser.DateUtil;

final class DatePickerListener implements DatePickerDialog.OnDateSetListener
{
	final DatePickClickListener owner;
	
	DatePickerListener(DatePickClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void onDateSet(DatePicker dp, int year, int month, int dayOfMonth)
	{
		MainCalendarAct act = owner.activity;
		// The picker's month is zero-based, so month 0 is passed on as 1.
		act.calendarView.setDate(year, month + 1, dayOfMonth);
		DateUtil dateUtil = new DateUtil(year,month + 1,dayOfMonth);
		String title = year + "年" + (month + 1) + "月";
		act.setTitle(title);
	}
}
