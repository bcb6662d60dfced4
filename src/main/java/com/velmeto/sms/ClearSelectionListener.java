/*
 * Empties the shared selectedIds list and redraws, but only when customers is loaded and
 * customerCount is non-zero.
 */
package com.velmeto.sms;

import android.view.View;

final class ClearSelectionListener implements View.OnClickListener {
	final ChoolesCusAct activity;

	ClearSelectionListener(ChoolesCusAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		if ((this.activity.customerCount != 0)
				&& (this.activity.customers != null)) {
			// Calling removeAll with the list itself removes every element, which leaves the list
			// empty.
			ChoolesCusAct.selectedIds
					.removeAll(ChoolesCusAct.selectedIds);
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
