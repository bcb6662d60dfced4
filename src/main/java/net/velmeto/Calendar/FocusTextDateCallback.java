/*
 * Gets the date picked in the dialog that a focus change opens preset to the field's parsed text,
 * and passes it to the edit screen's showDate.
 */
package net.velmeto.Calendar;

import java.util.Date;

import com.velmeto.CustomView.DateSelectedListener;

final class FocusTextDateCallback implements DateSelectedListener {
	final EditDateFocusListener owner;

	FocusTextDateCallback(EditDateFocusListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onDateSelected(Date date) {
		this.owner.activity.showDate(date);
	}
}
