/*
 * Shows the days around a stored date through a WeekAdapter, which is created once and then
 * pointed at each new date. setup and setDate store the date and call refreshAdapter, and
 * shiftDays moves the stored date by a number of days. Each touch is first passed to
 * ScheduleMainAcitvity.instance and then to the normal grid handling.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import java.util.Calendar;
import java.util.Date;

import net.lorbenor.calendar.ScheduleMainAcitvity;

/**
 * 用于展示周的GridView
 *
 */
public class WeekViewGrid extends GridView {
	Date date;
	WeekAdapter adapter=null;
	int viewStart,viewEnd;
	Context context;
	
	public WeekViewGrid(Context context) {
		super(context);
		this.context=context;
	}
	public WeekViewGrid(Context context, AttributeSet attrs){
		super(context,attrs);
		this.context=context;
	}

	public WeekViewGrid(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		this.context=context;
	}
	/**
	 * 设置一周的视图，相当于刷新
	 * @param date
	 */
	public void setDate(Date date){
		this.date=date;
		((Activity)context).getWindowManager().getDefaultDisplay();		
		// Lays the days out in two columns.
		this.setNumColumns(2);
		refreshAdapter();
	}
	
	/**
	 * 在当前视图的基础上，移动指定天数
	 * @param days
	 */
	public void shiftDays(int days){
		// Needs date to be set first. Calendar.add carries across month ends; for example, January
		// 30 plus 7 gives February 6, and a negative count moves back.
		Calendar c=Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, days);
		date=c.getTime();
		this.refreshAdapter();
	}
	
	/**
	 * 初始化，并保存下参数
	 * @param date
	 * @param viewStart
	 * @param viewEnd
	 */
	public void setup(Date date,int viewStart,int viewEnd){
		// viewStart and viewEnd reach the adapter only when it is first created, so they must be
		// set before the first refresh to take effect.
		this.viewStart=viewStart;
		this.viewEnd=viewEnd;
		this.date=date;
		this.refreshAdapter(); 
	}
	
	/**
	 * 刷新所展示的日期
	 */
	public void refreshAdapter(){
		if(adapter==null){
			adapter=new WeekAdapter(context,this.date,this,this.viewStart,this.viewEnd);
			this.setAdapter(adapter);
		}else{
			adapter.setDate(this.date);
		}		
	}
	
	/**
	 * 滑动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Both handlers always run, since each result is computed before they are combined. The
		// event counts as handled if either one accepts it.
		boolean result1= ScheduleMainAcitvity.instance.dispatchTouch(event);
		boolean result2= super.onTouchEvent(event);
		return result1||result2;
	}

}
