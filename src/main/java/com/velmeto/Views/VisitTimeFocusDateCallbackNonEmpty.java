/*
 * Passes the date picked in the dialog that EditVisitTimeFocusListener seeded with the parsed time
 * text to EditVisitRecord.setVisitTime.
 */
package com.velmeto.Views;

import java.util.Date;

import com.velmeto.CustomView.DateSelectedListener;

final class VisitTimeFocusDateCallbackNonEmpty implements
		DateSelectedListener {
	final EditVisitTimeFocusListener outer;

	VisitTimeFocusDateCallbackNonEmpty(EditVisitTimeFocusListener listener) {
		this.outer = listener;
	}

	@Override
	public final void onDateSelected(Date date) {
		this.outer.record.setVisitTime(date);
	}
}
