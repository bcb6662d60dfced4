package com.velmeto.Views;

import android.content.DialogInterface;

import java.util.List;

import cn.com.dalveria.model.IdLabel;

/**
 * Outcome list of the add-visit screen: the chosen entry becomes the visit result and is shown,
 * then the dialog closes.
 */
final class PhoneClickListener implements DialogInterface.OnClickListener {
	final AddVisitRecord activity;
	final List<IdLabel> options;

	PhoneClickListener(AddVisitRecord activity, List<IdLabel> options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		IdLabel item = options.get(which);
		activity.visitResult = item.code;
		activity.resultTextView.setText(item.label);
		dialog.dismiss();
	}
}
