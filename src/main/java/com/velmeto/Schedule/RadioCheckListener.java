/*
 * Keeps the schedule's isOut value in step with the two radio buttons.
 */
package com.velmeto.Schedule;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.dalveria.bxmm.R;

final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	final AddScheduleAcitvity activity;

	RadioCheckListener(AddScheduleAcitvity activity) {
		super();
		this.activity = activity;
		nowButton = (RadioButton) activity.findViewById(R.id.nowcBtn);
		wcButton = (RadioButton) activity.findViewById(R.id.wcBtn);
	}

	RadioButton nowButton;
	RadioButton wcButton;

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkId) {
		// nowcBtn sets isOut to 0, and any other checked id sets it to 1. The buttons are looked
		// up in the constructor, so the layout must be set before then.
		if (checkId == nowButton.getId()) {
			activity.schedule.isOut = 0;
		} else {
			activity.schedule.isOut = 1;
		}
	}
}
