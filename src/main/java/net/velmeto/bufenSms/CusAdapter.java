/*
 * Shows the customers held in the static CusAct.items, one row per CusItem. Each row has the
 * item's display name and a check image that matches its selected flag. Rows are recycled through
 * convertView, so the text and image are set again on every call.
 */
package net.velmeto.bufenSms;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.dalveria.bxmm.R;

public final class CusAdapter extends BaseAdapter{
	final CusAct activity;

	public CusAdapter(CusAct activity){
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		return CusAct.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position rather than the CusItem. Code elsewhere reads CusAct.items by
		// position directly.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.sms_cusact_item,null);
		}
		// The padding is applied on every call, to recycled rows as well as new ones.
		convertView.setPadding(12, 20, 12, 20);
		TextView textView = (TextView)convertView.findViewById(R.id.stextview);
		ImageView imageView = (ImageView)convertView.findViewById(R.id.imageview);

		CusItem item = (CusItem) CusAct.items.get(position);
		textView.setText(item.displayName);
		// The flag read here is the one that CusItemClickListener toggles.
		if(item.selected == true){
			imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.chools_sel));
		}else{
			imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.chools));
		}
		return convertView;
	}

}
