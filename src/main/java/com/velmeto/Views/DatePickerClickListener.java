package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import java.util.Date;

import net.velmeto.CloudAst.EditCusInfoDialog1;
import android.text.InputType;

/**
 * Tapping startDateEdit opens the date editor for 出生日期 (birth date) with request code 3, as the
 * policy details screen does.
 */
final class DatePickerClickListener implements View.OnClickListener {
	final AddInsurance activity;

	DatePickerClickListener(AddInsurance activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startDateEdit.setInputType(InputType.TYPE_NULL);
		Intent intent = new Intent(activity, EditCusInfoDialog1.class);
		intent.putExtra("i", 3);
		intent.putExtra("proName", "出生日期");
		Date date = activity.startDate != null ? activity.startDate : new Date();
		intent.putExtra("proValue", String.valueOf(date.getTime()));
		activity.startActivityForResult(intent, 3);
	}
}
