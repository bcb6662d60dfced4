/*
 * Month grid that builds its CalendarMonthAdapter on the first setDate call and afterwards only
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
 * 网格视图
 * 
 */
public class ViewCalMonth extends GridView {
	CalendarMonthAdapter adapter = null;
	Context context;
	Date date;
	int year;
	int month;

	public ViewCalMonth(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ViewCalMonth(final Context context) {
		super(context);
		this.context = context;
	}

	public ViewCalMonth(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public final void setDate(final Date date) {
		this.date = date;
		if (this.adapter == null) {
			this.adapter = new CalendarMonthAdapter(this.context, this.date,
					this);
			// Called only when the adapter is created, with year and month as the fields hold them
			// at that moment.
			this.adapter.setCellSize(this.year, this.month);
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
