package com.velmeto.Views;

import java.util.Date;

import com.velmeto.CustomView.DateSelectedListener;

/**
 * Stores the date picked from the save listener's dialog as the record's visit time.
 */
final class SaveVisitDateCallback implements DateSelectedListener {
	final SaveVisitClickListener outer;

	SaveVisitDateCallback(
			SaveVisitClickListener paramSaveVisitClickListener) {
		this.outer = paramSaveVisitClickListener;
	}

	@Override
	public final void onDateSelected(Date paramDate) {
		this.outer.record.setVisitTime(paramDate);
	}
}
