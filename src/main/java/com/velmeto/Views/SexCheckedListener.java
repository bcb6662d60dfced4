/*
 * Keeps ConditionsActivity.sexCode in step with the sex radio group; SearchClickListener binds it
 * as sex0 only when it is above 0.
 */
package com.velmeto.Views;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Sex filter: 男 gives 1, 女 gives 2, a cleared group gives -1 (no filter).
 */
final class SexCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final ConditionsActivity activity;
	final RadioButton maleButton;

	SexCheckedListener(ConditionsActivity activity, RadioButton maleButton) {
		this.activity = activity;
		this.maleButton = maleButton;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checkedId of -1 means the group was cleared; any other id is resolved through the male
		// button, so every non-male choice gives 2.
		if (checkedId == -1) {
			activity.sexCode = -1;
		} else {
			activity.sexCode = maleButton.isChecked() ? 1 : 2;
		}
	}
}
