/*
 * Maps the checked radio button to a sync period in days, held as text in
 * ActShowFunSet.pendingText until it is confirmed.
 */
package com.velmeto.main;

import android.widget.RadioGroup;

import net.dalveria.bxmm.R;

// 记下选中的自动同步通讯录周期（天），确定时保存
final class RecordPeriodCheckListener implements RadioGroup.OnCheckedChangeListener {
	final ActShowFunSet activity;

	RecordPeriodCheckListener(ActShowFunSet activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// r_4 to r_6 give 7, 30 and 1000 days rather than 4 to 6; an unlisted id leaves the
		// previous value in place.
		if (checkedId == R.id.r_1)
			activity.pendingText = "1";
		else if (checkedId == R.id.r_2)
			activity.pendingText = "2";
		else if (checkedId == R.id.r_3)
			activity.pendingText = "3";
		else if (checkedId == R.id.r_4)
			activity.pendingText = "7";
		else if (checkedId == R.id.r_5)
			activity.pendingText = "30";
		else if (checkedId == R.id.r_6)
			activity.pendingText = "1000";
	}
}
