/*
 * Lists the entries of one day. setDate installs a new DayListAdapter for the date and clears
 * dateLoaded. On the first touch after that, the view reports to ScheduleMainAcitvity.instance
 * whether the first and last rows are visible, so the page can update its arrows. Every touch also
 * goes to that activity's handleListTouch, and its result is combined with the list's own
 * handling.
 */
package net.lorbenor.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import java.util.Date;

/**
 * 按日期显示条目列表的视图
 * 
 * */

public class DayListView extends ListView {

	DayListAdapter dayAdapter;
	Context context;

	int startPosition;
	int endPosition;
	Context ownerContext;

	boolean dateLoaded = false;
	boolean scrolling;

	public DayListView(Context c) {
		super(c);
		context = c;
		ownerContext = c;
		// A cache color hint of 0 keeps the background visible while the list scrolls.
		setCacheColorHint(0);
	}

	public DayListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		ownerContext = context;
		setCacheColorHint(0);

	}

	public DayListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCacheColorHint(0);
		this.context = context;
		ownerContext = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// ScheduleMainAcitvity.instance must already be set when a touch arrives. The activity
		// sees every event before the list handles it.
		boolean intercept = ScheduleMainAcitvity.instance.handleListTouch(ev);
		
		if (dateLoaded != true) { //设置日期后的第一次触摸时触发
			dateLoaded = true;
			
			//通知页面列表是否已显示到顶部和底部
			boolean firstVisible = getFirstVisiblePosition() == 0;
			// True when the last adapter row is on screen, i.e. the list can't scroll further
			// down.
			boolean lastVisible = getLastVisiblePosition() == getCount() - 1;
			ScheduleMainAcitvity.instance.setArrowVisible(firstVisible,
					lastVisible);
			
		}

		boolean ii = super.onTouchEvent(ev);
		return intercept || ii;

	}

	public void setDate(Date date) { //设置日历中时间
		dateLoaded = false;
		dayAdapter = new DayListAdapter(context, date, this);
		

		// Old child views are dropped before the new adapter is set so that rows from the previous
		// date are not reused.
		removeAllViewsInLayout();

		setAdapter(dayAdapter);
		dayAdapter.notifyDataSetChanged();
	}

}
