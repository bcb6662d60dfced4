package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import java.util.Date;

import net.velmeto.CloudAst.EditCusInfoDialog1;
import android.text.InputType;

/**
 * When endDateEdit gains focus, opens the date editor for 投保日期 (policy date) with request code 4, as
 * the policy details screen does.
 */
final class EndDateFocusListener implements View.OnFocusChangeListener {
	final AddInsurance activity;

	EndDateFocusListener(AddInsurance activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.endDateEdit.setInputType(InputType.TYPE_NULL);
			Intent intent = new Intent(activity, EditCusInfoDialog1.class);
			intent.putExtra("i", 3);
			intent.putExtra("proName", "投保日期");
			Date date = activity.endDate != null ? activity.endDate : new Date();
			intent.putExtra("proValue", String.valueOf(date.getTime()));
			activity.startActivityForResult(intent, 4);
		}
	}
}
