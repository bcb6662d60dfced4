/*
 * Passes a date chosen in the dialog opened by DateFocusListener to setDisplayDate, which updates
 * the record and the time text.
 */
package com.velmeto.Schedule;

import com.velmeto.CustomView.DateSelectedListener;

import java.util.Date;

final class DateFocusCallback implements DateSelectedListener {
	final DateFocusListener focusListener;

	DateFocusCallback(DateFocusListener focusListener) {
		this.focusListener = focusListener;
	}

	@Override
	public final void onDateSelected(Date fd) {
		focusListener.activity.setDisplayDate(fd);

	}
}
