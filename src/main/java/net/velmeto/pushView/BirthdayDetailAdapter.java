package net.velmeto.pushView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;

import net.dalveria.bxmm.R;

/**
 * Detail list for the birthday entry at activity.index, with six fixed rows.
 */
public final class BirthdayDetailAdapter extends BaseAdapter
{
	final BirthdayAct activity;

	public BirthdayDetailAdapter(BirthdayAct birthdayActivity)
	{
		activity = birthdayActivity;
	}

	public final int getCount()
	{
		// Six rows: name, birth date, age, phone, appointment, QQ.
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

		// Reads the current entry on every call, so notifyDataSetChanged after an index change
		// redraws the new entry.
		BirthdayItem birthdayItem = (BirthdayItem)activity.items.get(activity.index);
		TextView mytext1 = (TextView)view.findViewById(R.id.mytext1);
		TextView mytext2 =  (TextView)view.findViewById(R.id.mytext2);

		if (position == 0){
			mytext1.setText("客户姓名:");
			mytext2.setText(birthdayItem.customerName);
		}
		else if (position == 1){
			mytext1.setText("出生日期:");
			mytext2.setText(DateUtil.formatDate(birthdayItem.birthDate));
		}
		else if (position == 2){
			mytext1.setText("年龄:");
			// Age is followed by the unit, so age 30 shows "30岁".
			mytext2.setText(new StringBuilder(String.valueOf(birthdayItem.age)).append("岁").toString());
		}
		else if (position == 3){
			mytext1.setText("电话:");
			mytext2.setText(birthdayItem.phone);
		}
		else if (position == 4){
			mytext1.setText("预约:");
			mytext2.setText(birthdayItem.appointment);
		}
		else{
			mytext1.setText("QQ:");
			mytext2.setText(birthdayItem.qq);
		}
		return view;
	}
}
