package com.velmeto.Views;

import android.widget.RadioGroup;

import net.dalveria.bxmm.R;

/**
 * Contact method of the add-visit screen (radiogroup1): stores the order type 2, 3 or 4 of the
 * checked button, the codes the edit screen checks its buttons by.
 */
final class DeleteClickListener implements RadioGroup.OnCheckedChangeListener {
	final AddVisitRecord activity;

	DeleteClickListener(AddVisitRecord activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radiobutton1) {
			activity.selectedIndex = 2;
		} else if (checkedId == R.id.radiobutton2) {
			activity.selectedIndex = 3;
		} else if (checkedId == R.id.radiobutton3) {
			activity.selectedIndex = 4;
		}
	}
}
