/*
 * Restores the unfiltered customer list by re-enabling and emptying the search field, then
 * reloading and re-showing every customer and hiding select-all.
 */
package com.velmeto.sms;

import android.view.View;

final class ResetSearchListener implements View.OnClickListener {
	final ChoolesCusAct activity;

	ResetSearchListener(ChoolesCusAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		this.activity.searchEdit.setEnabled(true);
		this.activity.searchEdit.setText("");
		this.activity.searchEdit.setHint("");
		// Loading must come before setupList so that the rebuilt list shows the full data.
		this.activity.loadAllCustomers();
		this.activity.setupList();
		this.activity.selectAllButton.setVisibility(View.INVISIBLE);
	}
}
