package net.velmeto.Calendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the detail screen for the tapped row, passing only its position as "index".
 */
final class DayListItemClickListener implements AdapterView.OnItemClickListener {
	final ShowDayListAct activity;

	DayListItemClickListener(ShowDayListAct act) {
		this.activity = act;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View arg1,
			int index, long arg3) {
		Intent intent = new Intent();
		intent.setClass(this.activity, ShowDayDetils.class);
		intent.putExtra("index", index);
		this.activity.startActivity(intent);
	}
}
