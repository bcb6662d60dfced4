/*
 * When the visit-time field gains focus, keyboard input is blocked and a DateTimeDialog opens. An
 * empty field starts the dialog with no date, otherwise with the parsed text. Either callback
 * passes the picked date to EditVisitRecord.setVisitTime.
 */
package com.velmeto.Views;

import android.text.InputType;
import android.view.View;

import cn.com.dalveria.browser.DateUtil;
import com.velmeto.CustomView.DateTimeDialog;

import net.dalveria.bxmm.R;

final class EditVisitTimeFocusListener implements View.OnFocusChangeListener {
	final EditVisitRecord record;

	EditVisitTimeFocusListener(EditVisitRecord record) {
		this.record = record;
	}

	/**
	 * The byte argument is unused; this constructor only forwards to the one above.
	 */
	EditVisitTimeFocusListener(EditVisitRecord record, byte ignored) {
		this(record);
	}

	  @Override
	 public final void onFocusChange(View v, boolean hasFocus) {
	 // Focus loss, and focus on any other view, are ignored.
	 if ((hasFocus) && (v.getId() ==  R.id.vistTime)) {
		this.record.timeText.setInputType(InputType.TYPE_NULL);
		record.timeText.setInputType(InputType.TYPE_NULL);
		 // Parsing only happens when there is text to parse.
		 if ( record.timeText.getText().length() == 0)
			 new DateTimeDialog(this.record, null, new VisitTimeFocusDateCallback(this)).show();
		 else
			 new DateTimeDialog(this.record, DateUtil.parseDate( record.timeText.getText().toString()), new VisitTimeFocusDateCallbackNonEmpty(this)).show();
	 }
	 }
}
