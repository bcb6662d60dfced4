/*
 * Merges a date and a time picked in two separate widgets. Each change updates its half of the
 * stored fields and rebuilds a Date from all five. It shows that Date as yyyy-MM-dd HH:mm with the
 * lunar text and stores its epoch milliseconds in the dialog's value. The constructor seeds every
 * field from a starting Date, so the first change already has the other half.
 */
package net.velmeto.CloudAst;

import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.dalveria.browser.DateUtil;

final class CusInfoDateTimeListener implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener
{
	public CusInfoDateTimeListener(EditCusInfoDialog1 editDialog, Date date)
	{
		dialog = editDialog;
		this.hour = date.getHours();
		this.minute = date.getMinutes();
		// getYear counts from 1900 and getMonth is zero-based, so year is held as the full year
		// and month stays zero-based, like the picker's monthOfYear.
		this.year = (1900 + date.getYear());
		this.month = date.getMonth();
		this.day = date.getDate();
	}

	public final void onDateChanged(DatePicker view,
			int year, int monthOfYear, int dayOfMonth)
	{
		this.year = year;
		this.month = monthOfYear;
		this.day = dayOfMonth;
		Date date = new Date(this.year - 1900, this.month, this.day, this.hour, this.minute);
		String str = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
		DateUtil du = new DateUtil(year, monthOfYear+1, dayOfMonth);
		this.dialog.dateText.setText(str + " " + du.getLunarText());
		this.dialog.value = (date.getTime() + "");
	}

	public final void onTimeChanged(TimePicker view, int hourOfDay, int minute)
	{
		this.minute = minute;
		this.hour = hourOfDay;
		Date date = new Date(this.year - 1900, this.month, this.day, this.hour, this.minute);
		String str = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
		// month is zero-based, so it is raised by one for DateUtil, as in onDateChanged.
		DateUtil du = new DateUtil(this.year, this.month+1, this.day);
		this.dialog.dateText.setText(str + " " + du.getLunarText());
		this.dialog.value = (date.getTime() + "");
	}

	private final EditCusInfoDialog1 dialog;
	
	int day;
	
	int hour;
	
	int minute;
	
	int month;
	
	int year;
}
