package com.velmeto.Views;

import android.view.View;
import android.widget.AdapterView;

/**
 * Term unit of the new policy: position 0 is 年 (years), 1 is 岁 (up to an age).
 */
final class UnitSelectedListener implements AdapterView.OnItemSelectedListener {
	final AddInsurance activity;

	UnitSelectedListener(AddInsurance activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedUnit = position;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
