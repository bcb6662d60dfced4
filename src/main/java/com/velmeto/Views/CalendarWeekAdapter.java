/*
 * Shows one Sunday-to-Saturday week as seven day cells plus an eighth cell that setDate never
 * fills, with each day cell listing that day's schedule titles. setDate steps back to the Sunday
 * on or before the given date and loads schedules for the next seven days through ScheduleLoader.
 * It then rewrites each cell's day number, weekday label, Date tag and event list. Day cells send
 * clicks through CalendarWeekClickListener, which needs the context to be a ScheduleMainAcitvity.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmeto.Schedule.ScheduleItem;
import com.velmeto.Schedule.ScheduleLoader;

import java.util.Calendar;
import java.util.Date;

import cn.com.dalveria.browser.DateUtil;
import net.dalveria.bxmm.R;

public final class CalendarWeekAdapter extends BaseAdapter {
	View header;
	Context context;
	Date weekStart;
	int dayOfMonth = 0;
	int weekday;
	int cellWidth;
	int cellHeight;
	View[] cells = new View[8];
	private LayoutInflater inflater;

	ScheduleItem[] scheduleItems = null;
	
	public CalendarWeekAdapter(Context contextvalue, Date dateValue,
			View headerView, int height, int width) {
		context = contextvalue;
		header = headerView;
		inflater = LayoutInflater.from(context);
		Activity activity = (Activity) context;
		activity.getWindowManager();
		// The height argument sets cell width and the width argument sets cell height; a width of
		// 808 gives a height of (808 - 8) / 4 = 200.
		cellWidth = height / 2;
		cellHeight = (width - 8) / 4;
		// Sizes must be set before createCells, which bakes them into each cell's layout params.
		createCells();
		setDate(dateValue);
	}

	private void createCells() {
		for (int i = 0; i < 8; i++) {
			cells[i] = inflater.inflate(R.layout.week_grid_item, null);
			cells[i].setLayoutParams(new AbsListView.LayoutParams(cellWidth,
					cellHeight));
			// The eighth cell gets no tag or listener, so tapping it never changes the date.
			if (i != 7) {
				cells[i].setTag(null);
				cells[i].setOnClickListener(new CalendarWeekClickListener(this));
			}
		}
	}

	/**
	 * Keeps child 0 of the weekGriditem layout and removes the rest, so repeated setDate calls
	 * don't stack old titles.
	 */
	private void fillDayEvents(Date date, View cell) {
		LinearLayout list = (LinearLayout) cell.findViewById(R.id.weekGriditem);
		int cnt = list.getChildCount();
		if (cnt > 1) {
			list.removeViews(1, cnt - 1);
		}
		// 此为添加当日事件列表
		String day1 = DateUtil.formatDate(date).substring(5, 10);
		if (this.scheduleItems != null) {
			for (int i = 0; i < this.scheduleItems.length; i++) {
				ScheduleItem item = this.scheduleItems[i];
				String day2 = DateUtil.formatDate(item.time).substring(5, 10);
				if (day1.equals(day2)) {
					TextView tv = new TextView(context);
					tv.setPadding(12, 1, 2, 1);
					tv.setTextSize(14);
					// Items flagged isOut show in red and the rest in black.
					if (item.isOut) {
						tv.setTextColor(Color.parseColor("#ff0000"));
					} else {
						tv.setTextColor(Color.parseColor("#000000"));
					}
					tv.setText(item.title);
					list.addView(tv);
				}
			}
		}
	}

	final void setDate(Date dateValue) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateValue);
		// offset is days since Sunday; a Wednesday gives 3, so the week starts three days earlier.
		int offset = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (offset != 0) {
			weekStart = DateUtil.addDays(dateValue, (-offset));
		} else {
			weekStart = dateValue;
		}

		Calendar c1 = Calendar.getInstance();
		c1.setTime(weekStart);
		// The range is rebuilt from weekStart's year, 1-based month and day through
		// DateUtil.makeDate and ends 7 days later.
		Date startDate = DateUtil.makeDate(c1.get(Calendar.YEAR),		c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DATE));
		Date endDate = DateUtil.addDays(startDate, 7);
		ScheduleLoader sload = new ScheduleLoader();
		this.scheduleItems = sload.getSchedules(startDate, endDate, context, true);
		
		for (int i = 0; i < 7; i++) {
			View cell = cells[i];
			TextView tv1 = (TextView) cell.findViewById(R.id.text1);
			TextView tv2 = (TextView) cell.findViewById(R.id.text2);
			Date d = DateUtil.addDays(weekStart, i);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(d);
			dayOfMonth = cal2.get(Calendar.DAY_OF_MONTH);
			weekday = cal2.get(Calendar.DAY_OF_WEEK) - 1;
			tv1.setText(dayOfMonth + "");
			tv2.setTextColor(Color.parseColor("#333333"));
			// Columns 0 and 6 are Sunday and Saturday, so their weekday label gets the weekend
			// colour.
			if (i == 0 || i == 6) {
				tv2.setTextColor(Color.parseColor("#CC0066"));
			}
			String weekstr = "";
			// weekday runs from 0 for Sunday to 6 for Saturday and picks the matching Chinese full
			// weekday name.
			switch (weekday) {
			case 0:
				weekstr = "星期日";
				break;
			case 1:
				weekstr = "星期一";
				break;
			case 2:
				weekstr = "星期二";
				break;
			case 3:
				weekstr = "星期三";
				break;
			case 4:
				weekstr = "星期四";
				break;
			case 5:
				weekstr = "星期五";
				break;
			case 6:
				weekstr = "星期六";
				break;
			}
			tv2.setText(weekstr);
			// The tag carries the day's Date to CalendarWeekClickListener.
			cell.setTag(d);
			fillDayEvents(d, cell);
		}
	}

	@Override
	public final int getCount() {
		return 8;
	}

	@Override
	public final Object getItem(int position) {
		return "" + position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return cells[position];
	}
}
