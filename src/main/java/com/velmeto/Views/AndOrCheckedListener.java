package com.velmeto.Views;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 与/或: decides whether the search joins its conditions with "or" instead of "and".
 */
final class AndOrCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final ConditionsActivity activity;
	final RadioButton andButton;
	final RadioButton orButton;

	AndOrCheckedListener(ConditionsActivity activity, RadioButton andButton, RadioButton orButton) {
		this.activity = activity;
		this.andButton = andButton;
		this.orButton = orButton;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.orJoin = orButton.isChecked() && !andButton.isChecked();
	}
}
