/*
 * Selects every customer row except the section headers, which have id -1, and then redraws the
 * list.
 */
package com.velmeto.sms;

import android.view.View;

final class SelectAllListener implements View.OnClickListener {
	final ChoolesCusAct activity;

	SelectAllListener(ChoolesCusAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.customers != null) {
			// The list is emptied first so that repeated clicks do not add duplicate ids. Five
			// rows that include two headers give three ids.
			ChoolesCusAct.selectedIds
					.removeAll(ChoolesCusAct.selectedIds);
			// an id of -1 marks a section header row
			for (int i = 0; i < this.activity.customers.length; i++)
				if (this.activity.customers[i].recordId != -1L)
					ChoolesCusAct.selectedIds.add(Long
							.valueOf(this.activity.customers[i].recordId));
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
