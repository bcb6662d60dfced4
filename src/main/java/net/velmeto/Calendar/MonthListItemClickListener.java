/*
 * Opens ShowDayDetils for the tapped row. The row position goes into the intent as index, and the
 * month's current list goes into ObjectCache under beans.
 */
package net.velmeto.Calendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.dalveria.cache.ObjectCache;

final class MonthListItemClickListener implements AdapterView.OnItemClickListener {
	final ShowMonthListAct activity;

	MonthListItemClickListener(ShowMonthListAct act) {
		this.activity = act;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view,
			int index, long id) {
		Intent intent = new Intent();
		intent.setClass(this.activity, ShowDayDetils.class);
		intent.putExtra("index", index);
		// The list is stored before the activity starts so the detail screen can read it; index
		// only makes sense against this same list.
		ObjectCache.getInstance().put("beans", this.activity.items);
		this.activity.startActivity(intent);
	}
}
