package net.velmeto.CloudAst;

import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.dalveria.browser.DateUtil;

/**
 * Keeps both date and time fields. A change on either picker then rebuilds the full timestamp
 * using the other's last values.
 */
final class CusInfoDateTimeListener implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener
{
	public CusInfoDateTimeListener(EditCusInfoDialog1 paramEditCusInfoDialog, Date paramDate)
	{
		dialog = paramEditCusInfoDialog;
		this.hour = paramDate.getHours();
		this.minute = paramDate.getMinutes();
		// The fields follow the picker convention: a full year and a 0-based month. For example,
		// Date.getYear() 124 becomes 2024.
		this.year = (1900 + paramDate.getYear());
		this.month = paramDate.getMonth();
		this.day = paramDate.getDate();
	}

	public final void onDateChanged(DatePicker paramDatePicker,
			int paramInt1, int paramInt2, int paramInt3)
	{
		this.year = paramInt1;
		this.month = paramInt2;
		this.day = paramInt3;
		// Seconds are always zero. The value is epoch milliseconds as a string.
		Date localDate = new Date(this.year - 1900, this.month, this.day, this.hour, this.minute);
		String str = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(localDate);
		DateUtil du = new DateUtil(paramInt1, paramInt2+1, paramInt3);
		this.dialog.dateText.setText(str + " " + du.getLunarText());
		this.dialog.value = (localDate.getTime() + "");
	}

	public final void onTimeChanged(TimePicker paramTimePicker, int paramInt1, int paramInt2)
	{
		this.minute = paramInt2;
		this.hour = paramInt1;
		Date localDate = new Date(this.year - 1900, this.month, this.day, this.hour, this.minute);
		String str = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(localDate);
		// DateUtil takes a 1-based month, hence +1.
		DateUtil du = new DateUtil(this.year, this.month+1, this.day);
		this.dialog.dateText.setText(str + " " + du.getLunarText());
		this.dialog.value = (localDate.getTime() + "");
	}

	private final EditCusInfoDialog1 dialog;
	
	int day;
	
	int hour;
	
	int minute;
	
	int month;
	
	int year;
}
