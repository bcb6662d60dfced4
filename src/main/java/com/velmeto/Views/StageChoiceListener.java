package com.velmeto.Views;

import android.content.DialogInterface;

import java.util.List;

import cn.com.dalveria.model.IdLabel;

/**
 * Outcome list of the edit-visit screen: the chosen entry becomes the visit result and is shown,
 * then the dialog closes.
 */
final class StageChoiceListener implements DialogInterface.OnClickListener {
	final EditVisitRecord record;
	final List choices;

	StageChoiceListener(EditVisitRecord record, List choices) {
		this.record = record;
		this.choices = choices;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		IdLabel item = (IdLabel) choices.get(which);
		record.result = item.code;
		record.resultText.setText(item.label);
		dialog.dismiss();
	}
}
