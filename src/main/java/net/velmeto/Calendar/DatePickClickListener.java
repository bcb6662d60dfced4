/*
 * Opens a date picker preset to the year and month shown in the calendar screen's title, using
 * today's day of month, and routes the chosen date to DatePickerListener.
 */
package net.velmeto.Calendar;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class DatePickClickListener implements View.OnClickListener {
	final MainCalendarAct activity;

	DatePickClickListener(MainCalendarAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		Calendar now = Calendar.getInstance();
		String str = this.activity.titleView.getText().toString();
		// A title of the form <year>年3月 becomes <year>a3, so the split yields the year and month
		// as two number strings.
		str = str.replace("年", "a").replace("月", "");
		String[] tempData = str.split("a");
		// A title of any other shape, such as one without the year marker, gives one part and
		// opens no dialog.
		if (tempData.length == 2) {
			int year = Integer.parseInt(tempData[0]);
			int month = Integer.parseInt(tempData[1]);
			// DatePickerDialog takes a zero-based month, so title month 3 is passed as 2.
			new DatePickerDialog(this.activity,
					new DatePickerListener(this), year, (month - 1),
					now.get(Calendar.DAY_OF_MONTH)).show();
		}
	}
}
