/*
 * Passes the date picked in the dialog that EditVisitTimeFocusListener opened for an empty time
 * field to EditVisitRecord.setVisitTime.
 */
package com.velmeto.Views;

import java.util.Date;

import com.velmeto.CustomView.DateSelectedListener;

final class VisitTimeFocusDateCallback implements DateSelectedListener {
	final EditVisitTimeFocusListener outer;

	VisitTimeFocusDateCallback(EditVisitTimeFocusListener listener) {
		this.outer = listener;
	}

	@Override
	public final void onDateSelected(Date date) {
		this.outer.record.setVisitTime(date);
	}
}
