/*
 * Passes a date chosen in the dialog opened by DateClickListener to setDisplayDate, which updates
 * the record and the time text.
 */
package com.velmeto.Schedule;

import com.velmeto.CustomView.DateSelectedListener;

import java.util.Date;

final class DateClickCallback implements DateSelectedListener {
	final DateClickListener clickListener;

	DateClickCallback(DateClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onDateSelected(Date fd) {
		clickListener.activity.setDisplayDate(fd);
	}
}
