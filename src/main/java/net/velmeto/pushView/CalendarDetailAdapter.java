/*
 * Supplies a fixed four-row label/value list for the single calendarRecord held by the activity:
 * title, out flag, begin time and content. Rows reuse or inflate the same two-text layout. Each
 * row is filled inside its own try block, so an exception leaves that row with whatever text was
 * set before the failure.
 */
package net.velmeto.pushView;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.Labels;

import net.dalveria.bxmm.R;

public final class CalendarDetailAdapter extends BaseAdapter
{
	final WKCalendarAct activity;

	public CalendarDetailAdapter(WKCalendarAct activity)
	{
		this.activity = activity;
	}

	/**
	 * The four rows, positions 0 to 3, match the four switch cases.
	 */
	public final int getCount()
	{
		return 4;
	}

	public final Object getItem(int position)
	{
		return Integer.valueOf(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		Object view;
		if (convertView != null){
			view = convertView;
		}
		else{
			view = LayoutInflater.from(activity).inflate(R.layout.show_day_detils_item, null);
		}
		TextView mytext1 = (TextView)((View)view).findViewById(R.id.mytext1);
		TextView mytext2 = (TextView)((View)view).findViewById(R.id.mytext2);

		switch (position)
		{
		default:
			break;
		case 0:
			// Exceptions here, such as a null calendarRecord, are swallowed. The label may already
			// be set while the value stays as the reused view had it.
			try  {
				mytext1.setText("标题 :");
				mytext2.setText(activity.calendarRecord.title);
			} catch (Exception e) {
				// ignore
			}
			break;
		case 1:
			try {
				mytext1.setText("是否外出:");		
				// The isOut code is turned into display text by Labels.outLabel.
				mytext2.setText(Labels.outLabel(activity.calendarRecord.isOut));
				// Only isOut 1 sets the value text to red.
				if (activity.calendarRecord.isOut ==1){
					mytext2.setTextColor(Color.RED);
				}
			} catch (Exception e) {
				// ignore
			}
			break;
		case 2:
			try{
				mytext1.setText("日程时间:");
				mytext2.setText(DateUtil.formatDate(activity.calendarRecord.beginTime));
			} catch (Exception e) {
				// ignore
			}
			break;
		case 3:
			try{
				mytext1.setText("内容:");
				mytext2.setText(activity.calendarRecord.content);
			} catch (Exception e) {
				// ignore
			} 
			break;
		}		
		return (View)view;		
	}
}
