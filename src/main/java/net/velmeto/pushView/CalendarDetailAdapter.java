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

/**
 * Detail list for one calendar record, with four fixed label/value rows read from
 * activity.calendarRecord.
 */
public final class CalendarDetailAdapter extends BaseAdapter
{
	final WKCalendarAct activity;

	public CalendarDetailAdapter(WKCalendarAct paramWKCalendarAct)
	{
		this.activity = paramWKCalendarAct;
	}

	public final int getCount()
	{
		// Row count is fixed; getView only fills positions 0 to 3.
		return 4;
	}

	public final Object getItem(int paramInt)
	{
		// Items are just row positions; the data is read from the activity in getView.
		return Integer.valueOf(paramInt);
	}

	public final long getItemId(int paramInt)
	{
		return paramInt;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		Object localObject;
		// A recycled row is reused as is, so each case sets both texts again.
		if (paramView != null){
			localObject = paramView;
		}
		else{
			localObject = LayoutInflater.from(activity).inflate(R.layout.show_day_detils_item, null);
		}
		TextView mytext1 = (TextView)((View)localObject).findViewById(R.id.mytext1);
		TextView mytext2 = (TextView)((View)localObject).findViewById(R.id.mytext2);

		switch (paramInt)
		{
		// Positions outside 0 to 3 keep whatever text a recycled row already had.
		default:
			break;
		case 0:
			// Each row has its own try, so a failure while filling one row leaves that row as it
			// was and the list still draws.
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
		return (View)localObject;		
	}
}
