/*
 * Adapts the static ShowDayListAct.dayItems list into rows showing a time, a description and an
 * icon chosen by dayType. A row layout is inflated only when no recycled view is given. getCount
 * reads the static list on each call, so changes to it appear once the list view refreshes.
 */
package net.velmeto.Calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalveria.browser.Labels;

import net.dalveria.bxmm.R;

final class DayListAdapter extends BaseAdapter {
	final ShowDayListAct activity;

	private DayListAdapter(ShowDayListAct act) {
		this.activity = act;
	}

	// Lets other classes reach the private constructor.
	DayListAdapter(ShowDayListAct act, byte ignored) {
		this(act);
	}

	@Override
	public final int getCount() {
		return ShowDayListAct.dayItems.size();
	}

	@Override
	public final Object getItem(int i) {
		// Returns the position rather than the DayListClass at that position.
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i) {
		return (long) i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(this.activity).inflate(R.layout.show_day_list_item,
							null);
		}
		TextView timeText = (TextView) view.findViewById(R.id.textview1);
		TextView descText = (TextView) view.findViewById(R.id.textview2);
		ImageView iv = (ImageView) view.findViewById(R.id.imageview);
		DayListClass dlc = (DayListClass) ShowDayListAct.dayItems.get(position);
		timeText.setText(dlc.time);
		descText.setText(dlc.description);
		// Types 1 to 4 only choose the icon. Type 5 also replaces the time text with a
		// content-type label. Any other type sets no icon, so a reused view keeps the icon of the
		// row it showed before.
		switch (dlc.dayType) {
		case 1:
			iv.setImageResource(R.drawable.yuyue);
			break;
		case 2:
			iv.setImageResource(R.drawable.richeng);
			break;
		case 3:
			iv.setImageResource(R.drawable.shengri1);
			break;
		case 4:
			iv.setImageResource(R.drawable.c2);
			break;
		case 5:
			// For type 5 the time field must hold an integer code; otherwise parseInt throws
			// NumberFormatException.
			timeText.setText(Labels.contentTypeLabel(Integer.parseInt((dlc.time))));
			iv.setImageResource(R.drawable.suji);
			break;
		default:
			break;
	    }
		return view;
	}
}
