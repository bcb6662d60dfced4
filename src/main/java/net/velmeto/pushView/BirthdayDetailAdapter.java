/*
 * Supplies a fixed six-row label/value list for one birthday entry, which is always the item at
 * the activity's current index. To show another entry, the navigation listeners only change that
 * index and call notifyDataSetChanged. Each row reuses or inflates the same two-text layout and is
 * filled according to its position.
 */
package net.velmeto.pushView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;

import net.dalveria.bxmm.R;

public final class BirthdayDetailAdapter extends BaseAdapter
{
	final BirthdayAct activity;

	public BirthdayDetailAdapter(BirthdayAct birthdayActivity)
	{
		activity = birthdayActivity;
	}

	/**
	 * The row count stays at six, one per displayed field, however many birthday items the
	 * activity holds.
	 */
	public final int getCount()
	{
		return 6;
	}

	public final Object getItem(int position)
	{
		return Integer.valueOf(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent){
		View view = convertView;
		if (view == null){
			view = LayoutInflater.from(activity).inflate(R.layout.show_day_detils_item, null);
		}

		// Every row reads the same item, so the rows stay in step only while index points inside
		// items.
		BirthdayItem birthdayItem = (BirthdayItem)activity.items.get(activity.index);
		TextView labelText = (TextView)view.findViewById(R.id.mytext1);
		TextView valueText =  (TextView)view.findViewById(R.id.mytext2);

		if (position == 0){
			labelText.setText("客户姓名:");
			valueText.setText(birthdayItem.customerName);
		}
		else if (position == 1){
			labelText.setText("出生日期:");
			valueText.setText(DateUtil.formatDate(birthdayItem.birthDate));
		}
		else if (position == 2){
			labelText.setText("年龄:");
			// Age is shown with a unit suffix appended, so an age of 30 becomes "30岁".
			valueText.setText(new StringBuilder(String.valueOf(birthdayItem.age)).append("岁").toString());
		}
		else if (position == 3){
			labelText.setText("电话:");
			valueText.setText(birthdayItem.phone);
		}
		else if (position == 4){
			labelText.setText("预约:");
			valueText.setText(birthdayItem.appointment);
		}
		else{
			labelText.setText("QQ:");
			valueText.setText(birthdayItem.qq);
		}
		return view;
	}
}
