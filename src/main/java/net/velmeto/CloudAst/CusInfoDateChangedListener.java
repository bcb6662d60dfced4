/*
 * Keeps a date-only editor in step with its DatePicker. Each change shows the date as yyyy-MM-dd
 * plus DateUtil's lunar text, and stores the day as epoch milliseconds in the dialog's value.
 */
package net.velmeto.CloudAst;

import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.dalveria.browser.DateUtil;

final class CusInfoDateChangedListener implements DatePicker.OnDateChangedListener
{
	
	public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		// The Date constructor takes years since 1900 and a zero-based month, as the picker gives
		// it. DateUtil gets month+1 instead, so March is 2 here and 3 there.
		Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
		String str = new SimpleDateFormat("yyyy-MM-dd").format(date);
		DateUtil du = new DateUtil(year, monthOfYear+1, dayOfMonth);
		
		this.dialog.dateText.setText(str + " " + du.getLunarText());
		this.dialog.value = (date.getTime() + "");
	}

	private final EditCusInfoDialog1 dialog;

	CusInfoDateChangedListener(EditCusInfoDialog1 dialog)
	{
		this.dialog = dialog;
	}
}
