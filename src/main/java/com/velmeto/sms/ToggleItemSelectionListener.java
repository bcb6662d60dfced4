/*
 * Toggles a customer row's id in the shared selectedIds list on tap, then redraws. Header rows and
 * an empty list are ignored.
 */
package com.velmeto.sms;

import android.view.View;
import android.widget.AdapterView;

final class ToggleItemSelectionListener implements AdapterView.OnItemClickListener {
	final ChoolesCusAct activity;

	ToggleItemSelectionListener(ChoolesCusAct act) {
		this.activity = act;
	}

	@Override
	public final void onItemClick(AdapterView parentView,
			View itemView, int position, long id) {
		// customers[position] is read before customerCount is checked, so customers must not be
		// null when a row is tapped.
		if ((Long.valueOf(this.activity.customers[position].recordId).longValue() != -1L)
				&& (this.activity.customerCount != 0)) {
			long customersId = this.activity.customers[position].recordId;
			// Linear scan for the id. A hit removes it by index with remove(int) and returns. With
			// [5, 9], tapping 9 leaves [5].
			for (int j = 0; j < ChoolesCusAct.selectedIds.size(); j++) {
				if (customersId == ((Long) ChoolesCusAct.selectedIds
						.get(j)).longValue()) {
					ChoolesCusAct.selectedIds.remove(j);
					this.activity.adapter.notifyDataSetChanged();
					return;
				}
			}
			// No match was found, so the id is added. Tapping 9 again on [5] gives [5, 9].
			ChoolesCusAct.selectedIds.add(Long.valueOf(customersId));
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
