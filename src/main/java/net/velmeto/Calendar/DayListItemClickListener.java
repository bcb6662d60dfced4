package net.velmeto.Calendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.dalveria.cache.ObjectCache;

/**
 * Opens the detail screen for the tapped row, passing its position as "index".
 */
final class DayListItemClickListener implements AdapterView.OnItemClickListener {
	final ShowDayListAct activity;

	DayListItemClickListener(ShowDayListAct act) {
		this.activity = act;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view,
			int index, long id) {
		Intent intent = new Intent();
		intent.setClass(this.activity, ShowDayDetils.class);
		intent.putExtra("index", index);
		// The detail screen reads the day's entries from the shared cache under "beans".
		ObjectCache.getInstance().put("beans", ShowDayListAct.dayItems);
		this.activity.startActivity(intent);
	}
}
