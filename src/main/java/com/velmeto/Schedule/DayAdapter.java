/*
 * Supplies the rows of a day list. The constructor loads one calendar day's schedules into the
 * static events array, and getCount reports how many there are. getView renders each event as a
 * TextView with its title, a time slice and a going-out marker, which is red when set and grey
 * otherwise. A day with no events shows one placeholder row instead. Each event row carries its
 * index as a tag and opens a detail screen through DayItemClickListener.
 */
package com.velmeto.Schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;

import java.util.Calendar;
import java.util.Date;

public final class DayAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;

	View parentView;

	int lastIndex = 0;

	/**
	 * Set by getCount, which the list calls before getView. getView reads it to decide whether to
	 * show the placeholder row.
	 */
	Boolean hasEvents;

	/**
	 * Static, so each new adapter replaces the array for every reader, including older adapters
	 * still attached to a list.
	 */
	public static ScheduleItem events[];

	public DayAdapter(Context c, Date d, View parent) {
		context = c;
		parentView = parent;
		inflater = LayoutInflater.from(c);

		ScheduleLoader loder = new ScheduleLoader();
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// Calendar.MONTH counts from 0: March gives 2 and is passed on as 3. The query runs from
		// gd, built from year, month and day only, to sd one day later.
		int month = cal.get(Calendar.MONTH) + 1; // 月份从0开始
		int day = cal.get(Calendar.DATE);
		int y = cal.get(Calendar.YEAR);

		Date gd = DateUtil.makeDate(y, month, day);
		Date sd = DateUtil.addDays(gd, 1);
		events = loder.getSchedules(gd, sd, c, false);

	}

	@Override
	public int getCount() {
		// An empty or null result still yields one row, the placeholder.
		int retval = 1;
		if (events == null || events.length == 0) {
			hasEvents = false;
		} else {
			hasEvents = true;
			retval = events.length;
		}

		return retval;
	}

	@Override
	public Object getItem(int position) {
		return "" + position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		String timer;
		if (convertView == null) {
			view = new TextView(context);
			view.setPadding(12, 12, 5, 12); // 分别是左上右下
			view.setTextColor(Color.parseColor("#333333"));
			view.setTextSize(18);
			// The placeholder row is returned with no tag and no click listener.
			if (!hasEvents) {
				view.setText("该天无日程 ！");
				return view;
			}
			convertView = view;
		} else {
			view = (TextView) convertView;
		}
		// A recycled view may still carry red from a going-out row, so both branches set the
		// colour.
		timer = "不外出";
		if (events[position].isOut) {
			timer = "要外出";
			view.setTextColor(Color.parseColor("#CC0000"));
		} else {
			view.setTextColor(Color.parseColor("#333333"));
		}
		// substring(11, 19) takes eight characters of the formatted date, so formatDate must
		// return at least 19 characters or this throws.
		view.setText(events[position].title + " "
				+ DateUtil.formatDate(events[position].time).substring(11, 19)
				+ " " + timer);
		// Holds the row index that DayItemClickListener parses back.
		view.setTag("" + position);
		convertView.setOnClickListener(new DayItemClickListener(this));
		return convertView;
	}

}
