/*
 * Supplies a fixed nine-row label/value list for the insurance entry at the activity's current
 * index. The next and previous listeners change that index and call notifyDataSetChanged to
 * redraw. Each row reuses or inflates the shared two-text layout and is filled from one InsureItem
 * field chosen by position.
 */
package net.velmeto.pushView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.dalveria.bxmm.R;

public final class InsureDetailAdapter extends BaseAdapter{

	final InsureAct activity;

	public InsureDetailAdapter(InsureAct activity){
		this.activity = activity;
	}

	/**
	 * Nine rows, positions 0 to 8, one for each switch case.
	 */
	public final int getCount(){
		return 9;
	}

	public final Object getItem(int position){
		return Integer.valueOf(position);
	}

	public final long getItemId(int position){
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent){
		// A non-null convertView is reused unchanged, and only a null one is inflated.
		if (convertView != null){
		}else {
			convertView = LayoutInflater.from(activity).inflate(R.layout.show_day_detils_item, null);
		}
		// All nine rows read the same item, so the list always describes one policy.
		InsureItem insureItem = (InsureItem)activity.items.get(activity.index);
		TextView mytext1 = (TextView)convertView.findViewById(R.id.mytext1);
		TextView mytext2 = (TextView)convertView.findViewById(R.id.mytext2);

		switch (position){
		default:
			break;
		case 0:
			mytext1.setText("投保人");
			mytext2.setText(insureItem.policyholder);
			break;
		case 1:
			mytext1.setText("被保人");
			mytext2.setText(insureItem.insuredName);
			break;
		case 2:
			mytext1.setText("保险种类");
			mytext2.setText(insureItem.insuranceType);
			break;
		case 3:
			mytext1.setText("投保缴费");
			// Premium and the two dates are already strings and are shown without formatting.
			mytext2.setText(insureItem.premium);
			break;
		case 4:
			mytext1.setText("投保日期");
			mytext2.setText(insureItem.startDate);
			break;
		case 5:
			mytext1.setText("到期日期");
			mytext2.setText(insureItem.endDate);
			break;
		case 6:
			mytext1.setText("被保人生日");
			mytext2.setText(insureItem.insuredBirthday);
			break;
		case 7:
			mytext1.setText("投保公司");
			mytext2.setText(insureItem.insuranceCompany);
			break;
		case 8:
			mytext1.setText("备注");
			mytext2.setText(insureItem.remark);
		}
		return convertView;
	}
}
