package com.velmeto.Views;

import java.util.Date;

import com.velmeto.CustomView.DateSelectedListener;

/**
 * Used when the time field already has text; stores the picked date as the visit time.
 */
final class VisitTimeFocusDateCallbackNonEmpty implements
		DateSelectedListener {
	final VisitTimeFocusListener2 outer;

	VisitTimeFocusDateCallbackNonEmpty(VisitTimeFocusListener2 paramVisitTimeFocusListener2) {
		this.outer = paramVisitTimeFocusListener2;
	}

	@Override
	public final void onDateSelected(Date paramDate) {
		this.outer.record.setVisitTime(paramDate);
	}
}
