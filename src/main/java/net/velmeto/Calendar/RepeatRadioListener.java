package net.velmeto.Calendar;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class RepeatRadioListener implements RadioGroup.OnCheckedChangeListener {
	final EditScheduleAct activity;
	private final RadioButton button;

	RepeatRadioListener(EditScheduleAct act, RadioButton button) {
		this.activity = act;
		this.button = button;
	}

	@Override
	public final void onCheckedChanged(RadioGroup rg, int id) {
		// isOut is 0 only when the given button is checked. Any other id in the group sets it
		// to 1.
		if (id == this.button.getId())
			this.activity.schedule.isOut = 0;
		else
			this.activity.schedule.isOut = 1;
	}
}
