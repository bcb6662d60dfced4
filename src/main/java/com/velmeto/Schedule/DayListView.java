/*
 * ListView for one day's schedules. It feeds every touch to the schedule screen's swipe detection.
 * On the first touch after each date change, it also reports whether the first and last rows are
 * visible. setDate swaps in a new DayAdapter for the given day.
 */
package com.velmeto.Schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import java.util.Date;

public class DayListView extends ListView
{
	public DayListView(Context c)
	{
		super(c);
		context=c;
		hostContext=c;
		this.setCacheColorHint(0);
	}


	public DayListView(Context c, AttributeSet attr)
	{
		super(c, attr);
		context=c;
		hostContext=c;
		this.setCacheColorHint(0);
	}

	public DayListView(Context c, android.util.AttributeSet attr, int param)
	{
		super(c, attr, param);
		this.setCacheColorHint(0);
		context=c;
		hostContext=c;
	}

	// 处理触屏事件
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		ScheduleMainAcitvity.instance.dispatchTouch(ev);
		// Reported once per setDate, because edgeReported is reset only there.
		if (!edgeReported)
		{
			edgeReported=true;
			int first=this.getFirstVisiblePosition();
			boolean atTop=(first == 0);
			int last=this.getLastVisiblePosition();
			// Example: five rows, all visible, give first 0 and last 4, so atTop and atBottom are
			// both true.
			boolean atBottom=(last == (getCount() - 1));
			ScheduleMainAcitvity.instance.setScrollEdges(atTop, atBottom);
		}
		return super.onTouchEvent(ev);
	}

	// 关键状态的刷新会调用此方法
	public void setDate(Date d)
	{
		edgeReported=false;
		dayAdapter=new DayAdapter(this.context, d, this);
		this.removeAllViewsInLayout();
		this.setAdapter(dayAdapter);
		dayAdapter.notifyDataSetChanged();
	}

	Context context;

	Context hostContext;

	DayAdapter dayAdapter;

	boolean edgeReported=false;
}
