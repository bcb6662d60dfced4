/*
 * Moves the month list one month forward. It updates the activity's year and month, then
 * recomputes dayCount and the items for the current tag. It then toggles the empty-month text,
 * rewrites the title and tells the adapter to redraw.
 */
package net.velmeto.Calendar;

import android.view.View;
import android.widget.TextView;

import cn.com.dalveria.browser.Labels;

final class NextMonthListener implements View.OnClickListener {
	final ShowMonthListAct activity;
	private final TextView dateLabel;

	NextMonthListener(ShowMonthListAct act, TextView view) {
		this.activity = act;
		this.dateLabel = view;
	}

	@Override
	public final void onClick(View view) {
		this.activity.month+=1;
		// Month 12 plus one gives 13, which wraps to month 1 of the next year.
		if(this.activity.month >=13)
		{
		   this.activity.month = 1;
		   this.activity.year +=1;
		}
		
		this.activity.dayCount = ShowMonthListAct.daysInMonth(this.activity.year,this.activity.month);
		// items is replaced with a new list, so the adapter has to be notified after this
		// assignment, as it is on the last line.
		this.activity.items = this.activity.queryDayItems(this.activity.year,
		this.activity.month, this.activity.dayCount,this.activity.tag);
     	// The empty text shows only for an empty month.
     	if (this.activity.items.size() == 0)
			this.activity.markText.setVisibility(View.VISIBLE);
		else
			this.activity.markText.setVisibility(View.GONE);
		// The title reads the year, 年, the month, 月, a space and the event-type label for tag.
		this.dateLabel.setText(String.valueOf(this.activity.year)
				+ "年" + String.valueOf(this.activity.month) + "月" + " "
				+ Labels.eventTypeLabel(this.activity.tag));
		this.activity.adapter.notifyDataSetChanged();
	}
}
