/*
 * Jumps the main calendar to today by setting the calendar view's date and writing a
 * year-and-month title.
 */
package net.velmeto.Calendar;

import android.view.View;

import cn.com.dalveria.browser.DateUtil;

import java.util.Calendar;
import java.util.Date;

final class TodayClickListener implements View.OnClickListener {
	final MainCalendarAct activity;

	TodayClickListener(MainCalendarAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());
		// Calendar.MONTH counts from 0, so one is added; for March the value 2 becomes 3, both in
		// the view and in the title.
		this.activity.calendarView.setDate(now.get(Calendar.YEAR),
				now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		DateUtil dayStart = new DateUtil(new Date());
		// The title has no day part: the year, 年, the month and 月.
		String title = String.valueOf(now.get(Calendar.YEAR)) + "年"
				+ String.valueOf(now.get(Calendar.MONTH) + 1) + "月";
		this.activity.setTitle(title);
	}
}
