/*
 * Week grid that builds its CalendarWeekAdapter on the first setWeek call and afterwards only
 * passes new dates to it. Every touch is forwarded to the schedule screen before normal GridView
 * handling.
 */
package com.velmeto.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.velmeto.Schedule.ScheduleMainAcitvity;

import java.util.Date;

/**
 * 显示一个星期
 * 
 */
public class WeekViewGrid extends GridView {
	CalendarWeekAdapter adapter = null;
	Context context;
	Date date;
	int startHour;
	int endHour;

	public WeekViewGrid(final Context context) {
		super(context);
		this.context = context;

	}

	public WeekViewGrid(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WeekViewGrid(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

	}

	public final void setWeek(final Date date, final int startHour,
			final int endHour) {
		this.startHour = startHour;
		this.endHour = endHour;
		this.date = date;
		// startHour and endHour reach the adapter only here; later calls store them in the fields
		// but pass only the new date.
		if (this.adapter == null) {
			this.adapter = new CalendarWeekAdapter(this.context, this.date,
					this, this.startHour, this.endHour);
			this.setAdapter(this.adapter);
		} else {
			this.adapter.setDate(date);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Requires ScheduleMainAcitvity.instance to be set; a null instance throws here.
		ScheduleMainAcitvity.instance.dispatchTouch(event);
		return super.onTouchEvent(event);
	}
}
