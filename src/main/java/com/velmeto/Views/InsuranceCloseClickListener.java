/*
 * Closes the LookInsurance screen when the attached view is clicked.
 */
package com.velmeto.Views;

import android.view.View;

final class InsuranceCloseClickListener implements View.OnClickListener {
	final LookInsurance insurance;

	InsuranceCloseClickListener(LookInsurance insurance) {
		this.insurance = insurance;
	}

	@Override
	public final void onClick(View v) {
		this.insurance.finish();
	}
}
