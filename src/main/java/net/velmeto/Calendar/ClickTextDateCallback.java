/*
 * Receives the date picked in the dialog that EditDateClickListener opens preset to the field's
 * parsed date, and passes it to the edit screen's showDate.
 */
package net.velmeto.Calendar;

import java.util.Date;

import com.velmeto.CustomView.DateSelectedListener;

final class ClickTextDateCallback implements DateSelectedListener {
	final EditDateClickListener owner;

	ClickTextDateCallback(EditDateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onDateSelected(Date date) {
		this.owner.activity.showDate(date);
	}
}
