/*
 * Passes the date picked in the dialog seeded with the parsed time text to
 * EditVisitRecord.setVisitTime.
 */
package com.velmeto.Views;

import java.util.Date;

import com.velmeto.CustomView.DateSelectedListener;

final class SaveVisitDateCallbackNonEmpty implements DateSelectedListener {
	final SaveVisitClickListener outer;

	SaveVisitDateCallbackNonEmpty(SaveVisitClickListener listener) {
		this.outer = listener;
	}

	@Override
	public final void onDateSelected(Date date) {
		outer.record.setVisitTime(date);
	}
}
