/*
 * Opens the same dialog as DateClickListener, but when the time field gains focus, and returns the
 * result through DateFocusCallback.
 */
package com.velmeto.Schedule;

import android.text.InputType;
import android.view.View;

import cn.com.dalveria.browser.DateUtil;

import com.velmeto.CustomView.DateTimeDialog;

import java.util.Date;

final class DateFocusListener implements View.OnFocusChangeListener {
	DateFocusListener(AddScheduleAcitvity activity) {
		this.activity = activity;
	}

	 
	final AddScheduleAcitvity activity;

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// The input type is cleared on every focus change, but the dialog opens only when focus is
		// gained, not when it is lost.
		activity.timeText.setInputType(InputType.TYPE_NULL);
		if (hasFocus) {
			Date current = null;
			if (activity.timeText.getText().length() == 0) {
				current = new Date();// 取当前时间
			} else {
				current = DateUtil.parseDate(activity.timeText.getText().toString());
			}

			DateTimeDialog dlg = new DateTimeDialog(activity, current,
					new DateFocusCallback(this));
			dlg.show();
		}
	}
}
