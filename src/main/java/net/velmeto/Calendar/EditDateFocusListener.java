/*
 * Runs the same date dialog as the click handler, but on each focus change of the time field. The
 * dialog opens whether focus is gained or lost, because hasFocus is not read. Picked dates reach
 * showDate through the Focus callbacks.
 */
package net.velmeto.Calendar;

import android.text.InputType;
import android.view.View;

import cn.com.dalveria.browser.DateUtil;
import com.velmeto.CustomView.DateTimeDialog;

final class EditDateFocusListener implements View.OnFocusChangeListener {
	final EditScheduleAct activity;

	EditDateFocusListener(EditScheduleAct act) {
		this.activity = act;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		this.activity.timeText.setInputType(InputType.TYPE_NULL);
		this.activity.timeText.setInputType(InputType.TYPE_NULL);
		// With no text the dialog starts from a null date; otherwise it starts from the text as
		// parsed by DateUtil.
		if (this.activity.timeText.getText().length() == 0)
			new DateTimeDialog(this.activity, null, new FocusEmptyDateCallback(this))
					.show();
		else
			new DateTimeDialog(
					this.activity,
					DateUtil.parseDate(this.activity.timeText.getText()
							.toString()), new FocusTextDateCallback(this)).show();
	}
}
