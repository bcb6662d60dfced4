/*
 * Month grid view with seven columns whose cells come from a CalendarAdapter. initMonth must run
 * first, since it records the month and screen size used when the adapter is created; shiftMonth
 * and updateMonth then change only the month. Touch events go to ScheduleMainAcitvity before the
 * grid's own handling.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.GridView;

import java.util.Calendar;
import java.util.Date;

import net.lorbenor.calendar.ScheduleMainAcitvity;

public class ViewCalMonth extends GridView {
	CalendarAdapter calAdapter= null;
	Date month;
	 Context context;	
	 int viewWidth;
	 int viewHeight;
	/**
	 * 初始化month, 这个函数一定要被调用，设置视图显示的月份。
	 * 
	 */
	public void initMonth(Date date) {
		month = date;
		// The context must be an Activity, or this cast throws ClassCastException.
		WindowManager wm = ((Activity)context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		viewWidth=display.getWidth();
		// Display height less 200 pixels is passed to the adapter as the view size.
		viewHeight=display.getHeight()-200;
		setNumColumns(7);
		refreshAdapter();
	}
	/**
	 * shift month
	 * 
	 * @param amount
	 *            tha amount to be shifted
	 */
	public void shiftMonth(int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(month);
		// Calendar rolls the year as needed: month 12 plus 1 gives month 1 of the next year.
		calendar.add(Calendar.MONTH, amount);

		month = calendar.getTime();
		refreshAdapter();
		
	}

	/**
	 * Update display.
	 * 
	 * @param date
	 */
	public void updateMonth(Date date) {
		this.month=date;
		refreshAdapter();

	}

	/**
	 * refresh
	 */
	public void refreshAdapter() {
		// The size is applied only when the adapter is created; later calls pass the new month
		// alone.
		if (calAdapter == null) {
			calAdapter = new CalendarAdapter(context,month, this);
			calAdapter.setViewSize(viewWidth, viewHeight);
		    setAdapter(calAdapter);
		} else {
			calAdapter.setMonth( month);
		}
	}
	public ViewCalMonth(Context context) {
		super(context);
		this.context=context;
		
	}
	public ViewCalMonth(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public ViewCalMonth(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both handlers always run, and the event counts as consumed if either one returns true.
		boolean res=ScheduleMainAcitvity.instance.dispatchTouch(event);
		boolean superRes= super.onTouchEvent(event);
		return res ||superRes;
	}
}
