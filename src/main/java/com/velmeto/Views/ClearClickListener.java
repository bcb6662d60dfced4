package com.velmeto.Views;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.dalveria.CtrlBas.SectionBar;
import net.dalveria.CtrlBas.StartBar;
import net.velmeto.CloudAst.CusStageBar;

/**
 * 清除: puts every filter of the search screen back to "not set".
 */
final class ClearClickListener implements View.OnClickListener {
	final ConditionsActivity activity;
	final CusStageBar stageBar;
	final SectionBar incomeBar, ageBar, visitBar;
	final StartBar starBar;
	final RadioGroup sexGroup, andOrGroup;
	final TextView batchText, addressText;

	ClearClickListener(ConditionsActivity activity, CusStageBar stageBar, SectionBar incomeBar,
			SectionBar ageBar, SectionBar visitBar, StartBar starBar, RadioGroup sexGroup,
			RadioGroup andOrGroup, TextView batchText, TextView addressText) {
		this.activity = activity;
		this.stageBar = stageBar;
		this.incomeBar = incomeBar;
		this.ageBar = ageBar;
		this.visitBar = visitBar;
		this.starBar = starBar;
		this.sexGroup = sexGroup;
		this.andOrGroup = andOrGroup;
		this.batchText = batchText;
		this.addressText = addressText;
	}

	@Override
	public final void onClick(View v) {
		stageBar.clearSelection();
		activity.onSelected(-1);
		activity.phaseText.setText("");
		incomeBar.reset();
		ageBar.reset();
		visitBar.reset();
		// Equal ends clear the range of each bar: 1 income, 2 age, 3 visit days.
		activity.onRangeSelected(0, 0, 1);
		activity.onRangeSelected(0, 0, 2);
		activity.onRangeSelected(0, 0, 3);
		starBar.setStart(0);
		activity.onStarSelected(0);
		// clearCheck also resets sexCode and orJoin through their listeners.
		sexGroup.clearCheck();
		andOrGroup.clearCheck();
		activity.batchIndex = -1;
		activity.addressIndex = -1;
		batchText.setText("");
		addressText.setText("");
	}
}
