/*
 * Moves the month list one month back, mirroring the next-month handler. It updates year and
 * month, then reloads dayCount and the items for the tag. It then toggles the empty text, sets the
 * title and notifies the adapter.
 */
package net.velmeto.Calendar;

import android.view.View;
import android.widget.TextView;

import cn.com.dalveria.browser.Labels;

final class PrevMonthListener implements View.OnClickListener {
	final ShowMonthListAct activity;
	private final TextView dateLabel;

	PrevMonthListener(ShowMonthListAct act, TextView view) {
		this.activity = act;
		this.dateLabel = view;
	}

	@Override
	public final void onClick(View view) {
		this.activity.month-=1;
		// Month 1 minus one gives 0, which wraps to month 12 of the previous year.
		if(this.activity.month <=0)
		{
		   this.activity.month = 12;
		   this.activity.year -=1;
		   // If the new year is 1 or lower, the method returns here. Month and year are already
		   // changed, but dayCount, items, the title and the adapter are not refreshed.
		   if(this.activity.year <= 1)
		      return ;
		}

		this.activity.dayCount = ShowMonthListAct.daysInMonth(this.activity.year,this.activity.month);
		this.activity.items = this.activity.queryDayItems(this.activity.year,
				this.activity.month, this.activity.dayCount,
				this.activity.tag);
     	// The empty text shows only for a month with no entries.
     	if (this.activity.items.size() == 0)
			this.activity.markText.setVisibility(View.VISIBLE);
		else
			this.activity.markText.setVisibility(View.GONE);
		this.dateLabel.setText(String.valueOf(this.activity.year)
				+ "年" + String.valueOf(this.activity.month) + "月" + " "
				+ Labels.eventTypeLabel(this.activity.tag));
		// This must come after items is reassigned, because the adapter reads activity.items on
		// every call.
		this.activity.adapter.notifyDataSetChanged();
	}
}
