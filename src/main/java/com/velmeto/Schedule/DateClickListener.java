/*
 * Opens a DateTimeDialog when the time field is tapped. The dialog starts from the field's current
 * text, or from the present moment if the field is empty, and its result comes back through
 * DateClickCallback.
 */
package com.velmeto.Schedule;

import android.text.InputType;
import android.view.View;

import cn.com.dalveria.browser.DateUtil;

import com.velmeto.CustomView.DateTimeDialog;

import java.util.Date;

final class DateClickListener implements View.OnClickListener {
	final AddScheduleAcitvity activity;

	DateClickListener(AddScheduleAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// TYPE_NULL stops a soft keyboard from editing the field, so input comes through the
		// dialog.
		activity.timeText.setInputType(InputType.TYPE_NULL);
		Date current = null;
		if (activity.timeText.getText().length() == 0) {
			current = new Date();// 取当前时间
		} else {
			current = DateUtil.parseDate(activity.timeText.getText().toString());
		}

		DateTimeDialog dlg = new DateTimeDialog(activity, current,
				new DateClickCallback(this));
		dlg.show();
	}
}
