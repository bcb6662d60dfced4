package com.velmeto.Views;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Policy list of the customer card: opens LookInsuranceDetails on the tapped entry of
 * LookInsurance.insurances.
 */
final class InsuranceListItemClickListener implements AdapterView.OnItemClickListener {
	final LookInsurance activity;

	InsuranceListItemClickListener(LookInsurance activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, LookInsuranceDetails.class);
		intent.putExtra("index", position);
		activity.startActivity(intent);
	}
}
