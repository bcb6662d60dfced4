/*
 * Passes the date picked in the DateTimeDialog, opened for an empty time field, to
 * EditVisitRecord.setVisitTime.
 */
package com.velmeto.Views;

import java.util.Date;

import com.velmeto.CustomView.DateSelectedListener;

final class SaveVisitDateCallback implements DateSelectedListener {
	final SaveVisitClickListener outer;

	SaveVisitDateCallback(
			SaveVisitClickListener listener) {
		this.outer = listener;
	}

	@Override
	public final void onDateSelected(Date date) {
		this.outer.record.setVisitTime(date);
	}
}
